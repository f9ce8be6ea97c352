// Stand-in for the trade server: the broker list (short connection, port 21003) and the trade sessions (login, heartbeat) on the brokers' ports, from stubs/data/trade.
package stub.trade;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Frames as the client's TradeMessageBase writes them: int32 length, int32 commandID, int32 sessionID,
 * int8 version, body; strings are int32 length + UTF-8. Every listening port answers every command in
 * HANDLERS.
 */
public class TradeServer {
    public static final String HOST = "127.0.0.1";
    public static final int BROKER_LIST_PORT = 21003;
    public static final int CMD_FETCH_BROKERS = 1;
    public static final int CMD_HEARTBEAT = 2;
    public static final int CMD_LOGIN = 10;
    public static final int CMD_SETTLEMENT_CONFIRM = 11;
    static final Path DATA = Paths.get(System.getProperty("user.dir"), "stubs", "data", "trade");

    /** A connection that sends nothing for this long is closed, which ends its session. */
    public static volatile int sessionTimeoutMillis = 60 * 1000;

    public interface Handler {
        Reply handle(Connection connection, Request request) throws IOException;
    }

    public static final Map<Integer, Handler> HANDLERS = new ConcurrentHashMap<>();
    static {
        HANDLERS.put(CMD_FETCH_BROKERS, TradeServer::fetchBrokers);
        HANDLERS.put(CMD_LOGIN, TradeServer::login);
        HANDLERS.put(CMD_HEARTBEAT, TradeServer::heartbeat);
        HANDLERS.put(CMD_SETTLEMENT_CONFIRM, TradeServer::settlementConfirm);
        TradingDesk.register();
    }

    static final List<String[]> brokers = new ArrayList<>();
    public static final Map<String, TradeAccount> accounts = new ConcurrentHashMap<>();
    public static final Map<Integer, TradeAccount> sessions = new ConcurrentHashMap<>();
    private static final List<ServerSocket> serverSockets = new ArrayList<>();
    private static final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger nextSessionID = new AtomicInteger((int) (System.currentTimeMillis() % 100000) + 1);

    public static synchronized void start() {
        if (!serverSockets.isEmpty()) {
            return;
        }
        try {
            brokers.clear();
            accounts.clear();
            sessions.clear();
            TreeSet<Integer> ports = new TreeSet<>();
            ports.add(BROKER_LIST_PORT);
            for (String line : dataLines("brokers")) {
                String[] f = line.split("\\|");
                brokers.add(f);
                ports.add(Integer.parseInt(f[2]));
                ports.add(Integer.parseInt(f[3]));
            }
            for (String line : dataLines("accounts")) {
                TradeAccount account = new TradeAccount(line);
                accounts.put(account.key(), account);
                if (account.mark.startsWith("-10:")) {
                    String[] m = account.mark.split(":");
                    ports.add(Integer.parseInt(m[1]));
                    ports.add(Integer.parseInt(m[2]));
                }
            }
            for (int port : ports) {
                ServerSocket serverSocket = new ServerSocket();
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
                serverSockets.add(serverSocket);
                Thread accept = new Thread(() -> acceptLoop(serverSocket), "trade-stub-" + port);
                accept.setDaemon(true);
                accept.start();
            }
        } catch (IOException e) {
            stop();
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        for (ServerSocket serverSocket : serverSockets) {
            closeQuietly(serverSocket);
        }
        serverSockets.clear();
        for (Socket socket : sockets) {
            closeQuietly(socket);
        }
        sockets.clear();
        sessions.clear();
    }

    static List<String> dataLines(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve(name), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static void acceptLoop(ServerSocket serverSocket) {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                sockets.add(socket);
                Thread serve = new Thread(() -> serve(new Connection(socket)));
                serve.setDaemon(true);
                serve.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Connection connection) {
        Socket socket = connection.socket;
        try {
            socket.setSoTimeout(sessionTimeoutMillis);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                Request request = new Request(frame);
                Handler handler = HANDLERS.get(request.commandID);
                if (handler == null) {
                    break;
                }
                Reply reply = handler.handle(connection, request);
                synchronized (out) {
                    out.write(reply.toFrame());
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the client went away, timed out or the server stopped
        } finally {
            closeQuietly(socket);
            sockets.remove(socket);
            endSessionOf(socket);
        }
    }

    private static void endSessionOf(Socket socket) {
        for (TradeAccount account : accounts.values()) {
            synchronized (account) {
                if (account.sessionSocket == socket) {
                    sessions.remove(account.sessionID);
                    account.sessionID = 0;
                    account.sessionSocket = null;
                }
            }
        }
    }

    private static Reply fetchBrokers(Connection connection, Request request) {
        Reply reply = new Reply(request, 0);
        reply.putInt(brokers.size());
        for (String[] f : brokers) {
            reply.putString(f[0]);
            reply.putString(f[1]);
            reply.putString(HOST);
            reply.putInt(Integer.parseInt(f[2]));
            reply.putInt(Integer.parseInt(f[3]));
            reply.putString(f[4]);
        }
        return reply;
    }

    private static Reply login(Connection connection, Request request) {
        request.getByte(); // clientType
        String userID = request.getString();
        String password = request.getString();
        String brokerID = request.getString();
        byte forceRelogin = request.getByte();
        if (request.version >= 3) {
            request.getString(); // verifyCode
        }

        boolean brokerKnown = false;
        for (String[] f : brokers) {
            brokerKnown |= f[0].equals(brokerID);
        }
        if (!brokerKnown) {
            return loginFailed(request, -2);
        }
        TradeAccount account = accounts.get(TradeAccount.key(brokerID, userID));
        if (account == null || !account.password.equals(password)) {
            return loginFailed(request, -1);
        }
        String[] mark = account.mark.split(":", 3);
        if (mark[0].equals("-10") && connection.socket.getLocalPort() != Integer.parseInt(mark[1])) {
            Reply reply = loginFailed(request, -10);
            reply.putString(HOST);
            reply.putInt(Integer.parseInt(mark[1]));
            reply.putInt(Integer.parseInt(mark[2]));
            return reply;
        }
        if (mark[0].equals("-20")) {
            Reply reply = loginFailed(request, -20);
            reply.putInt(Integer.parseInt(mark[1]));
            reply.putString(mark[2]);
            return reply;
        }
        synchronized (account) {
            if (account.sessionID != 0) {
                if (forceRelogin == 0) {
                    return loginFailed(request, -4);
                }
                closeQuietly(account.sessionSocket);
                sessions.remove(account.sessionID);
            }
            account.sessionID = nextSessionID.getAndIncrement();
            account.sessionSocket = connection.socket;
            sessions.put(account.sessionID, account);
            connection.account = account;
        }
        Reply reply = new Reply(request, account.sessionID);
        reply.putInt(0);
        reply.putInt(account.sessionID);
        reply.putString(account.settlementDate);
        reply.putString(account.settlementTime);
        reply.putString(account.settlementText);
        return reply;
    }

    private static Reply loginFailed(Request request, int result) {
        Reply reply = new Reply(request, 0);
        reply.putInt(result);
        reply.putInt(0);
        return reply;
    }

    /** 0 while the session is alive on this connection, -1 otherwise. */
    private static Reply heartbeat(Connection connection, Request request) {
        TradeAccount account = sessions.get(request.sessionID);
        Reply reply = new Reply(request, request.sessionID);
        reply.putInt(account != null && account == connection.account ? 0 : -1);
        return reply;
    }

    /** Records the current trading day as the account's confirmed settlement date, reported by its next login: 0 + date, or -1 without a live session. */
    private static Reply settlementConfirm(Connection connection, Request request) {
        TradeAccount account = sessions.get(request.sessionID);
        Reply reply = new Reply(request, request.sessionID);
        if (account == null || account != connection.account) {
            reply.putInt(-1);
            return reply;
        }
        account.settlementDate = tradingDay();
        reply.putInt(0);
        reply.putString(account.settlementDate);
        return reply;
    }

    /** The current trading day as yyyyMMdd: from 18:00 the next one; weekends move to Monday. */
    public static String tradingDay() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        if (day.get(java.util.Calendar.HOUR_OF_DAY) >= 18) {
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        while (day.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SATURDAY
                || day.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY) {
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime());
    }

    static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    /** One client connection; account is set once a login on it succeeded. */
    public static class Connection {
        public final Socket socket;
        public volatile TradeAccount account;

        Connection(Socket socket) {
            this.socket = socket;
        }
    }

    /** A request frame without its length field. */
    public static class Request {
        public final int commandID;
        public final int sessionID;
        public final byte version;
        private final ByteBuffer body;

        Request(byte[] frame) {
            body = ByteBuffer.wrap(frame);
            commandID = body.getInt();
            sessionID = body.getInt();
            version = body.get();
        }

        public byte getByte() {
            return body.get();
        }

        public int getInt() {
            return body.getInt();
        }

        public double getDouble() {
            return body.getDouble();
        }

        public String getString() {
            int length = body.getInt();
            if (length < 0) {
                return null;
            }
            byte[] bytes = new byte[length];
            body.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** A reply frame: header with the request's command and version, then the body put into it. */
    public static class Reply {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);

        public Reply(Request request, int sessionID) {
            putInt(request.commandID);
            putInt(sessionID);
            putByte(request.version);
        }

        public void putByte(byte value) {
            bytes.write(value);
        }

        public void putInt(int value) {
            try {
                out.writeInt(value);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        public void putDouble(double value) {
            try {
                out.writeDouble(value);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        public void putString(String value) {
            if (value == null) {
                putInt(-1);
                return;
            }
            byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
            putInt(utf8.length);
            bytes.write(utf8, 0, utf8.length);
        }

        byte[] toFrame() {
            byte[] body = bytes.toByteArray();
            return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
        }
    }
}
