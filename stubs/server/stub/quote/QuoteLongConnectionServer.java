// Stand-in for the quote server's long connection (TCP 127.0.0.1:31235, JSON objects back to back): login 100
// with a token that login/token issued, heartbeat 120, and the K-line pushes 51 and 55 for the instruments
// registered on the session (quote/regist), built from QuoteData's minute bars.
package stub.quote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.json.JsonObjectDecoder;
import io.netty.util.concurrent.DefaultThreadFactory;
import io.netty.util.concurrent.GlobalEventExecutor;

/**
 * Login replies session, port, load-balance interval and session timeouts (the settings below, read at each
 * login). Every {@link #pushIntervalMillis} each connection pushes, for every instrument registered on its
 * session: once, a 51 with the one-minute bars of the latest trading day (under key "1"); then on every tick a 55
 * per K-line type with the forming last bar of that type, while its last minute replays open, high, low, close.
 * Results: 0 ok, 1 unknown token or session.
 */
public class QuoteLongConnectionServer {
    public static final int PORT = 31235;
    public static final int RESULT_REFUSED = 1;
    public static final List<Integer> PUSH_KTYPES = Arrays.asList(1, 5, 10, 15, 20, 30, 60, QuoteData.KTYPE_DAY, QuoteData.KTYPE_WEEK);

    public static volatile int loadBalanceInterval = 5;
    public static volatile int sessionTimeoutCount = 20;
    public static volatile int sessionTimeoutUnit = 1000;
    public static volatile long pushIntervalMillis = 1000;

    private static EventLoopGroup group;
    private static Channel serverChannel;
    private static ChannelGroup connections;

    public static void main(String[] args) {
        start();
        System.out.println("quote long-connection stand-in on 127.0.0.1:" + PORT);
        // The event-loop threads are daemons, so the process lives on the server channel.
        serverChannel.closeFuture().syncUninterruptibly();
    }

    public static synchronized void start() {
        if (serverChannel != null) {
            return;
        }
        QuoteData.getInstance();
        group = new NioEventLoopGroup(2, new DefaultThreadFactory("quote-long", true));
        connections = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);
        serverChannel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        connections.add(ch);
                        ch.pipeline().addLast(new JsonObjectDecoder(), new Connection());
                    }
                }).bind("127.0.0.1", PORT).syncUninterruptibly().channel();
    }

    public static synchronized void stop() {
        if (serverChannel != null) {
            serverChannel.close().syncUninterruptibly();
            connections.close().syncUninterruptibly();
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
            serverChannel = null;
        }
    }

    /** Drops every client connection, as a server restart or a network cut would. */
    public static synchronized void dropConnections() {
        if (connections != null) {
            connections.close().syncUninterruptibly();
        }
    }

    private static class Connection extends SimpleChannelInboundHandler<ByteBuf> {
        private QuoteData.Session session;
        private ScheduledFuture<?> pushTask;
        /** Registered instruments already sent their 51, with the replay step of their last minute. */
        private final Map<String, Integer> steps = new HashMap<>();

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf msg) throws Exception {
            JSONObject request = new JSONObject(msg.toString(StandardCharsets.UTF_8));
            int command = request.getInt("command");
            if (command == 100) {
                login(ctx, request);
            } else if (command == 120) {
                boolean known = session != null && QuoteData.getInstance().getSession(request.optInt("session")) == session;
                send(ctx, 120, known ? 0 : RESULT_REFUSED, known ? status() : new JSONObject());
            }
        }

        private void login(ChannelHandlerContext ctx, JSONObject request) throws Exception {
            JSONObject data = request.optJSONObject("data");
            if (session != null || data == null || !QuoteData.getInstance().useToken(data.optString("token"))) {
                send(ctx, 100, RESULT_REFUSED, new JSONObject()).addListener(ChannelFutureListener.CLOSE);
                return;
            }
            session = QuoteData.getInstance().newSession();
            JSONObject reply = new JSONObject();
            reply.put("sessionId", session.id);
            reply.put("port", PORT);
            reply.put("loadBalanceInterval", loadBalanceInterval);
            reply.put("sessionTimeoutCount", sessionTimeoutCount);
            reply.put("sessionTimeoutUnit", sessionTimeoutUnit);
            send(ctx, 100, 0, reply);
            pushTask = ctx.executor().scheduleAtFixedRate(() -> push(ctx), pushIntervalMillis, pushIntervalMillis, TimeUnit.MILLISECONDS);
        }

        private void push(ChannelHandlerContext ctx) {
            List<String> registered;
            synchronized (QuoteData.getInstance()) {
                registered = new ArrayList<>(session.registered);
            }
            try {
                for (String code : registered) {
                    QuoteData.Instrument instrument = QuoteData.getInstance().getInstrument(code);
                    List<QuoteData.Bar> minutes = QuoteData.getInstance().getMinuteBars(code);
                    if (instrument == null || minutes == null || minutes.isEmpty()) {
                        continue; // nothing traded yet: nothing to push
                    }
                    Integer step = steps.get(code);
                    if (step == null) {
                        JSONObject klines = new JSONObject();
                        klines.put("1", QuoteData.toJson(QuoteData.getInstance().getTimeshare(code)));
                        send(ctx, 51, 0, pushData(instrument, "klines", klines));
                        steps.put(code, 0);
                        continue;
                    }
                    for (int ktype : PUSH_KTYPES) {
                        JSONObject partial = new JSONObject();
                        partial.put(String.valueOf(ktype), new JSONArray().put(QuoteData.toJson(formingBar(instrument, minutes, ktype, step))));
                        send(ctx, 55, 0, pushData(instrument, "partialkline", partial));
                    }
                    steps.put(code, (step + 1) % 4);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private static JSONObject pushData(QuoteData.Instrument instrument, String key, JSONObject bars) throws JSONException {
            JSONObject data = new JSONObject();
            data.put("instrumentID", instrument.code);
            data.put("type", String.valueOf(instrument.kind));
            data.put(key, bars);
            return data;
        }

        private io.netty.channel.ChannelFuture send(ChannelHandlerContext ctx, int command, int result, JSONObject data) throws JSONException {
            JSONObject reply = new JSONObject();
            reply.put("command", command);
            reply.put("session", session == null ? 0 : session.id);
            reply.put("result", result);
            String text = data.toString();
            boolean compress = text.length() > QuoteHttpServer.COMPRESS_OVER;
            reply.put("compressed", compress ? 1 : 0);
            try {
                reply.put("data", compress ? QuoteData.gzipBase64(text) : data);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return ctx.writeAndFlush(Unpooled.copiedBuffer(reply.toString(), StandardCharsets.UTF_8));
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            if (pushTask != null) {
                pushTask.cancel(false);
            }
            if (session != null) {
                QuoteData.getInstance().closeSession(session.id);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    /**
     * The last bar of a K-line type while the last minute forms: at step 0..3 that minute has reached its open,
     * high, low and close in turn, with its volume and turnover in quarters; at step 3 it is the complete bar.
     */
    static QuoteData.Bar formingBar(QuoteData.Instrument instrument, List<QuoteData.Bar> minutes, int ktype, int step) {
        QuoteData.Bar last = minutes.get(minutes.size() - 1);
        double[] prices = {last.open, last.high, last.low, last.close};
        QuoteData.Bar bar = null;
        for (QuoteData.Bar m : minutes) {
            if (periodKey(m, ktype) != periodKey(last, ktype)) {
                continue;
            }
            double high = m.high, low = m.low, close = m.close, part = 1;
            if (m == last) {
                high = low = close = prices[step];
                for (int i = 0; i < step; i++) {
                    high = Math.max(high, prices[i]);
                    low = Math.min(low, prices[i]);
                }
                part = (step + 1) / 4.0;
            }
            if (bar == null) {
                bar = new QuoteData.Bar();
                bar.ktype = ktype;
                bar.date = m.date;
                bar.time = m.time;
                bar.minuteIndex = ktype < QuoteData.KTYPE_DAY ? m.minuteIndex : 0;
                bar.open = m.open;
                bar.high = high;
                bar.low = low;
            }
            bar.high = Math.max(bar.high, high);
            bar.low = Math.min(bar.low, low);
            bar.close = close;
            bar.volume += (int) (m.volume * part);
            bar.turnover += m.turnover * part;
            bar.oi = m.oi;
            bar.tradingDay = m.tradingDay;
            bar.endDate = m.endDate;
            bar.endTime = m.endTime;
        }
        bar.settlement = bar.volume == 0 || instrument.multiple == 0 ? bar.close
                : QuoteData.roundTick(bar.turnover / bar.volume / instrument.multiple, instrument.priceTick);
        return bar;
    }

    private static long periodKey(QuoteData.Bar m, int ktype) {
        if (ktype == QuoteData.KTYPE_DAY) {
            return m.tradingDay;
        }
        if (ktype == QuoteData.KTYPE_WEEK) {
            LocalDate day = LocalDate.parse(String.valueOf(m.tradingDay), DateTimeFormatter.BASIC_ISO_DATE);
            return day.with(DayOfWeek.MONDAY).toEpochDay();
        }
        return m.tradingDay * 10000L + m.minuteIndex / ktype;
    }

    /** Heartbeat data: server time as y-M-d-H-m-s-ms, period 1 inside a product's trading time (else 0), trading day. */
    private static JSONObject status() throws JSONException {
        QuoteData q = QuoteData.getInstance();
        LocalDateTime now = LocalDateTime.now();
        int minute = now.getHour() * 60 + now.getMinute();
        int today = Integer.parseInt(now.toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        int yesterday = Integer.parseInt(now.toLocalDate().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
        // Night trading after midnight belongs to the session that opened the evening before.
        int sessionDay = minute < 6 * 60 ? yesterday : today;
        int tradingDay = minute >= 18 * 60 || minute < 6 * 60 ? q.nextTradingDay(sessionDay)
                : q.isTradingDay(today) ? today : q.nextTradingDay(today);
        int period = 0;
        for (QuoteData.Product p : q.getProducts()) {
            for (String t : p.tradeTimes) {
                String[] se = t.split("-");
                int start = minutes(se[0]), length = (minutes(se[1]) - start + 1440) % 1440;
                if ((minute - start + 1440) % 1440 < length && q.isTradingDay(sessionDay)) {
                    period = 1;
                }
            }
        }
        JSONObject o = new JSONObject();
        o.put("timestamp", now.getYear() + "-" + now.getMonthValue() + "-" + now.getDayOfMonth() + "-" + now.getHour()
                + "-" + now.getMinute() + "-" + now.getSecond() + "-" + now.getNano() / 1000000);
        o.put("period", period);
        o.put("tradingDay", String.valueOf(tradingDay));
        return o;
    }

    private static int minutes(String hhmm) {
        String[] f = hhmm.split(":");
        return Integer.parseInt(f[0]) * 60 + Integer.parseInt(f[1]);
    }
}
