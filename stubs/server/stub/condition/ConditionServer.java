// Stand-in for the condition-order server: the long connection on 7825 (login against the trade stand-in's sessions) and its REST part on 7826 (condition orders per account, trading-time hint, available lots).
package stub.condition;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stub.quote.QuoteData;
import stub.trade.TradeAccount;
import stub.trade.TradeServer;
import stub.trade.TradingDesk;

/**
 * Long connection: JSON objects back to back; {"command":100,"brokerID","userID","sessionID"} is
 * answered {"command":100,"result":0} when sessionID is that account's live trade session, else result -1.
 * REST answers {code,message} or {code,data}; code 0 is success. Every order call names the account by
 * brokerID, userID and sessionID, which must be logged in on the long connection.
 */
public class ConditionServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 7825;
    public static final int REST_PORT = 7826;
    public static final int CMD_LOGIN = 100;
    /**
     * The two path segments for price and time orders. Stored records tell the kinds apart by
     * their boolean "price" field.
     */
    static final String PRICE = "pricecondorder_s", TIME = "timecondorder_s";

    /** Condition-logged-in trade sessions. */
    public static final Map<Integer, TradeAccount> logins = new ConcurrentHashMap<>();
    /** Per account key, its condition orders in insertion order. */
    static final Map<String, List<JSONObject>> orders = new ConcurrentHashMap<>();
    /**
     * One id sequence shared by both kinds and all accounts. stop() does not reset it, so ids keep
     * rising across restarts.
     */
    private static final AtomicInteger nextID = new AtomicInteger(1);
    /**
     * Open client connections, kept so stop() can close them and end their serve threads.
     */
    private static final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    /**
     * Non-null while started, which makes a second start() return at once.
     */
    private static ServerSocket serverSocket;
    private static HttpServer httpServer;

    public static void main(String[] args) {
        start();
        System.out.println("condition-order stand-in on " + HOST + ":" + PORT + " and " + REST_PORT);
    }

    public static synchronized void start() {
        if (serverSocket != null) {
            return;
        }
        try {
            serverSocket = new ServerSocket();
            // Set before bind so a restart can take the port again while earlier connections are
            // still closing.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(InetAddress.getByName(HOST), PORT));
            // A backlog of 0 lets the system pick its default.
            httpServer = HttpServer.create(new InetSocketAddress(HOST, REST_PORT), 0);
        } catch (IOException e) {
            // Closes whatever did open, for example the socket when the REST port is taken, and
            // clears the fields so a later start() can retry.
            stop();
            throw new UncheckedIOException(e);
        }
        // The loop keeps the socket it was started with, even after stop() nulls the field or a
        // restart replaces it.
        ServerSocket listening = serverSocket;
        Thread accept = new Thread(() -> acceptLoop(listening), "condition-stub-" + PORT);
        accept.setDaemon(true);
        accept.start();
        // A single context for "/" sends every path to route, which does its own matching.
        httpServer.createContext("/", ConditionServer::handle);
        httpServer.start();
    }

    public static synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            for (Socket socket : sockets) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
        serverSocket = null;
        sockets.clear();
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
        // Logins and orders go with the server. nextID is kept.
        logins.clear();
        orders.clear();
    }

    private static void acceptLoop(ServerSocket listening) {
        while (!listening.isClosed()) {
            try {
                Socket socket = listening.accept();
                sockets.add(socket);
                Thread serve = new Thread(() -> serve(socket));
                serve.setDaemon(true);
                serve.start();
            } catch (IOException e) {
                // accept() throws once the socket is closed, which ends this thread.
                return;
            }
        }
    }

    private static void serve(Socket socket) {
        // Sessions logged in over this connection. The finally block drops them, so a condition
        // login lasts only as long as its socket.
        List<Integer> own = new ArrayList<>();
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String text;
            while ((text = readObject(in)) != null) {
                JSONObject request = new JSONObject(text);
                if (request.optInt("command") != CMD_LOGIN) {
                    // Any other command is skipped without a reply.
                    continue;
                }
                int sessionID = request.optInt("sessionID");
                TradeAccount account = TradeServer.sessions.get(sessionID);
                // A login succeeds only when sessionID is a live trade session and both brokerID
                // and userID match that account. If the session is right but userID names another
                // user, the result is -1.
                boolean ok = account != null && account.brokerID.equals(request.optString("brokerID"))
                        && account.userID.equals(request.optString("userID"));
                if (ok) {
                    // The same session logged in on two connections shares one entry, and
                    // whichever connection closes first removes it.
                    logins.put(sessionID, account);
                    own.add(sessionID);
                }
                JSONObject reply = new JSONObject().put("command", CMD_LOGIN).put("result", ok ? 0 : -1);
                // Replies go out back to back with no separator; readObject can split such a
                // stream again.
                out.write(reply.toString().getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | JSONException e) {
            // the client went away or sent something that is no JSON object
        } finally {
            for (Integer sessionID : own) {
                logins.remove(sessionID);
            }
            sockets.remove(socket);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** The next JSON object's text from the stream (braces counted outside strings), or null at its end. */
    static String readObject(InputStream in) throws IOException {
        // Reads one byte at a time. In UTF-8 every byte of a multi-byte character is at least
        // 0x80, so it is never taken for a brace, quote or backslash.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int depth = 0, c;
        boolean inString = false, escaped = false;
        while ((c = in.read()) != -1) {
            // Bytes before an object's opening brace are dropped, such as whitespace or commas
            // between objects.
            if (depth == 0 && c != '{') {
                continue;
            }
            bytes.write(c);
            if (inString) {
                // A backslash makes the next byte count as plain text, so an escaped quote does
                // not close the string.
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    // ---------- REST ----------

    private static void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            reply = route(exchange);
        } catch (JSONException | RuntimeException e) {
            // Bad JSON and runtime failures, such as a failed funds lookup, still get HTTP 200.
            // Errors are carried in code 1.
            reply = message(1, "请求格式错误:" + e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject route(HttpExchange exchange) throws IOException, JSONException {
        // substring(1) drops the leading slash: /h5condorder/pricecondorder_s/7 gives
        // [h5condorder, pricecondorder_s, 7]. split drops trailing empty parts, so a trailing
        // slash adds no segment.
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        // Needs exactly three segments, and the third may be anything. The account comes from the
        // query string.
        if (path.length == 3 && path[0].equals("futures-trade") && path[1].equals("availablehands")) {
            TradeAccount account = account(query);
            if (account == null) {
                return message(-1, "会话无效，请重新登录");
            }
            return data(availableHands(account, query.get("instrumentID"), query.get("direction"), query.get("offsetFlag")));
        }
        if (path.length < 2 || !path[0].equals("h5condorder")) {
            return message(1, "路径不存在");
        }
        // The trading-time hint needs no login.
        if (path[1].equals("tradetime")) {
            return tradeTime(query.get("instrumentID"));
        }
        if (!path[1].equals(PRICE) && !path[1].equals(TIME)) {
            return message(1, "路径不存在");
        }
        boolean price = path[1].equals(PRICE);
        if (method.equals("GET")) {
            // GET and DELETE name the account in the query. A null account is answered -1 by list
            // and delete.
            return list(account(query), price, query);
        }
        if (method.equals("DELETE")) {
            // The id is the third segment. Without one, "" matches no order and the answer is "not
            // found".
            return delete(account(query), path.length > 2 ? path[2] : "");
        }
        JSONObject body = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        Map<String, String> names = new HashMap<>();
        names.put("brokerID", body.optString("brokerID"));
        names.put("userID", body.optString("userID"));
        // optString also turns a numeric sessionID into text, which account() then parses.
        names.put("sessionID", body.optString("sessionID"));
        TradeAccount account = account(names);
        if (account == null) {
            return message(-1, "会话无效，请重新登录");
        }
        if (method.equals("POST")) {
            return save(account, price, body, null);
        }
        if (method.equals("PUT")) {
            return save(account, price, body, body.optString("id"));
        }
        // Any other method is refused only after the login check.
        return message(1, "不支持的请求");
    }

    /** The account named by brokerID, userID and sessionID when that session is condition-logged-in and alive. */
    private static TradeAccount account(Map<String, String> names) {
        int sessionID;
        try {
            // A missing sessionID throws NumberFormatException just like text that is not a
            // number, so both give null.
            sessionID = Integer.parseInt(names.get("sessionID"));
        } catch (NumberFormatException e) {
            return null;
        }
        TradeAccount account = logins.get(sessionID);
        // The trade session must still map to this same account object. If TradeServer drops or
        // replaces the session, the condition login stops working even while its connection is
        // open.
        if (account == null || TradeServer.sessions.get(sessionID) != account
                || !account.brokerID.equals(names.get("brokerID")) || !account.userID.equals(names.get("userID"))) {
            return null;
        }
        return account;
    }

    private static List<JSONObject> ordersOf(TradeAccount account) {
        // Keyed by broker and user rather than session, so orders outlive a new trade session. The
        // map creates the list atomically, but the ArrayList itself is guarded by
        // synchronized(list) at each use.
        return orders.computeIfAbsent(account.brokerID + "/" + account.userID, k -> new ArrayList<>());
    }

    /** Checks a new or changed order; the stored record on success. */
    private static JSONObject save(TradeAccount account, boolean price, JSONObject body, String id) throws JSONException {
        String instrumentID = body.optString("instrumentID");
        QuoteData.Instrument instrument = QuoteData.getInstance().getInstrument(instrumentID);
        // Minute bars are required as well, because lastPrice reads the latest bar.
        if (instrument == null || QuoteData.getInstance().getMinuteBars(instrumentID) == null) {
            return message(1, "合约不存在:" + instrumentID);
        }
        String direction = body.optString("direction");
        String offsetFlag = body.optString("offsetFlag");
        // Each field must be exactly "0" or "1".
        if (!direction.matches("[01]") || !offsetFlag.matches("[01]")) {
            return message(1, "买卖方向或开平标志错误");
        }
        int volume = body.optInt("volume");
        if (volume <= 0) {
            return message(1, "委托手数必须大于0");
        }
        // A missing orderPrice reads as 0 and is refused.
        if (body.optDouble("orderPrice", 0) <= 0) {
            return message(1, "委托价格必须大于0");
        }
        JSONObject record = new JSONObject();
        if (price) {
            int compareType = body.optInt("compareType");
            double triggerPrice = body.optDouble("triggerPrice", 0);
            // && binds tighter than ||: the order is refused when compareType is neither 1 nor 2,
            // or when triggerPrice is not positive.
            if (compareType != 1 && compareType != 2 || triggerPrice <= 0) {
                return message(1, "触发条件错误");
            }
            double last = lastPrice(instrumentID);
            // Refused when the latest price already meets the condition. With last 3500 and
            // compareType 1, a trigger of 3480 is refused (3500 >= 3480), while 3520 is accepted.
            if (compareType == 1 ? last >= triggerPrice : last <= triggerPrice) {
                return message(1, "最新价" + last + "已满足触发条件");
            }
            record.put("compareType", compareType).put("triggerPrice", triggerPrice);
        } else {
            String triggerTime = body.optString("triggerTime");
            // Must be HH:mm:ss, but only the hours and minutes are checked against the trading
            // periods.
            if (!triggerTime.matches("\\d\\d:\\d\\d:\\d\\d") || !inTradingTime(instrument, triggerTime)) {
                return message(1, "触发时间不在交易时间段内");
            }
            record.put("triggerTime", triggerTime);
        }
        List<JSONObject> list = ordersOf(account);
        synchronized (list) {
            JSONObject old = null;
            // For PUT, finds the order with this id and kind. The loop keeps the last match, and
            // an id that is missing or belongs to the other kind is refused.
            if (id != null) {
                for (JSONObject o : list) {
                    old = o.optString("id").equals(id) && o.optBoolean("price") == price ? o : old;
                }
                if (old == null) {
                    return message(1, "条件单不存在");
                }
            }
            // Checked inside the lock. The volume is compared with all available lots, not reduced
            // by other stored orders.
            int hands = availableHands(account, instrumentID, direction, offsetFlag);
            if (volume > hands) {
                return message(1, "可用手数不足，最多" + hands + "手");
            }
            // An edit keeps the old id and createTime but resets status to "0". The new record
            // takes the old one's place, so list order stays insertion order.
            record.put("id", old == null ? String.valueOf(nextID.getAndIncrement()) : id)
                    .put("price", price)
                    .put("instrumentID", instrumentID)
                    .put("direction", direction)
                    .put("offsetFlag", offsetFlag)
                    .put("volume", volume)
                    .put("orderPrice", body.optDouble("orderPrice"))
                    .put("status", "0")
                    .put("createTime", old == null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : old.optString("createTime"));
            if (old == null) {
                list.add(record);
                return message(0, "条件单提交成功");
            }
            list.set(list.indexOf(old), record);
            return message(0, "条件单修改成功");
        }
    }

    private static JSONObject delete(TradeAccount account, String id) throws JSONException {
        if (account == null) {
            return message(-1, "会话无效，请重新登录");
        }
        List<JSONObject> list = ordersOf(account);
        synchronized (list) {
            // Any kind matches the id, whichever order path was used.
            for (JSONObject o : list) {
                if (o.optString("id").equals(id)) {
                    // Returns right after removing, so the loop never continues over the changed
                    // list.
                    list.remove(o);
                    return message(0, "条件单已删除");
                }
            }
        }
        return message(1, "条件单不存在");
    }

    /** Records of one kind, newest first, paged by current (from 1) and size. */
    private static JSONObject list(TradeAccount account, boolean price, Map<String, String> query) throws JSONException {
        if (account == null) {
            return message(-1, "会话无效，请重新登录");
        }
        // Defaults are page 1 and size 10, with both raised to at least 1. With 23 records, size
        // 10 and page 3 give indices 20 to 22, and page 4 gives an empty page that still reports
        // total 23.
        int current = Math.max(1, intOf(query.get("current"), 1));
        int size = Math.max(1, intOf(query.get("size"), 10));
        List<JSONObject> kind = new ArrayList<>();
        List<JSONObject> list = ordersOf(account);
        synchronized (list) {
            // Walking the list backwards gives newest first. An edited order keeps its original
            // place.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).optBoolean("price") == price) {
                    kind.add(list.get(i));
                }
            }
        }
        JSONArray records = new JSONArray();
        for (int i = (current - 1) * size; i < Math.min(kind.size(), current * size); i++) {
            records.put(kind.get(i));
        }
        return data(new JSONObject().put("records", records).put("total", kind.size()));
    }

    private static JSONObject tradeTime(String instrumentID) throws JSONException {
        QuoteData.Instrument instrument = QuoteData.getInstance().getInstrument(instrumentID == null ? "" : instrumentID);
        if (instrument == null) {
            return message(1, "合约不存在:" + instrumentID);
        }
        // The data is one string: the instrument name followed by its product's trading periods,
        // joined by spaces.
        return data(instrument.name + "交易时间:" + String.join(" ", QuoteData.getInstance().productOf(instrument).tradeTimes));
    }

    private static boolean inTradingTime(QuoteData.Instrument instrument, String hhmmss) {
        int m = minutes(hhmmss);
        for (String period : QuoteData.getInstance().productOf(instrument).tradeTimes) {
            String[] se = period.split("-");
            int start = minutes(se[0]);
            // Periods are HH:mm-HH:mm and may cross midnight. For 21:00-02:30 the start is 1260
            // and the length is (150-1260+1440)%1440 = 330. 23:10 is 1390, offset 130, so it is
            // inside; 02:30 is offset 330, so it is outside. The start is inclusive and the end
            // exclusive, and a period whose start equals its end matches nothing.
            if ((m - start + 1440) % 1440 < (minutes(se[1]) - start + 1440) % 1440) {
                return true;
            }
        }
        return false;
    }

    private static int minutes(String hhmm) {
        String[] f = hhmm.split(":");
        // Uses only the first two fields: "21:30:59" gives 1290.
        return Integer.parseInt(f[0]) * 60 + Integer.parseInt(f[1]);
    }

    static double lastPrice(String instrumentID) {
        List<QuoteData.Bar> bars = QuoteData.getInstance().getMinuteBars(instrumentID);
        // Callers check that bars exist, because this reads the close of the last minute bar.
        return bars.get(bars.size() - 1).close;
    }

    /** Lots the account can open with its available funds, or close from the held opposite position. */
    static int availableHands(TradeAccount account, String instrumentID, String direction, String offsetFlag) {
        // An instrument without minute bars, or a null one, has 0 lots.
        if (QuoteData.getInstance().getMinuteBars(instrumentID == null ? "" : instrumentID) == null) {
            return 0;
        }
        try {
            // Text that is not a number gives 0 for direction or offset.
            return TradingDesk.availableHands(account, instrumentID, (byte) intOf(direction, 0), (byte) intOf(offsetFlag, 0));
        } catch (IOException e) {
            // Rethrown unchecked; in a REST call, handle turns it into code 1.
            throw new UncheckedIOException(e);
        }
    }

    private static JSONObject message(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            // The key is never null here, so put is not expected to throw; the wrap only satisfies
            // the signature.
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject data(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("data", data);
    }

    private static int intOf(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without '=' or with an empty name is skipped. A repeated name keeps its
                // last value, and URLDecoder turns '+' into a space.
                if (eq > 0) {
                    result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads the whole request body into memory.
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
