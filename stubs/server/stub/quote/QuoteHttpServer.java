// Stand-in for the quote server's HTTP part (port 9002, /quote2/...): token, lists, snapshots, timeshare,
// K-lines, quote regist, load balance and the holiday file, all computed from QuoteData.
package stub.quote;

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
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replies {"command","session","result","compressed","data"}; data goes Base64+gzip when its text is over
 * {@link #COMPRESS_OVER} characters. Results: 0 ok, 1 unknown session, 2 bad parameter, 3 unknown instrument.
 */
public class QuoteHttpServer {
    public static final int PORT = 9002;
    public static final int COMPRESS_OVER = 512;
    public static final int RESULT_NO_SESSION = 1, RESULT_BAD_PARAMETER = 2, RESULT_NO_INSTRUMENT = 3;
    private static final List<Integer> MINUTE_KTYPES = Arrays.asList(1, 5, 10, 15, 20, 30, 60);

    private static HttpServer server;
    private static ExecutorService executor;

    public static void main(String[] args) {
        start();
        System.out.println("quote HTTP stand-in on 127.0.0.1:" + PORT);
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        QuoteData.getInstance();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "quote-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/quote2/", QuoteHttpServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/quote2/".length());
        try {
            if (path.equals("downloadholiday")) {
                StringBuilder text = new StringBuilder();
                for (int day : QuoteData.getInstance().getHolidays()) {
                    text.append(day).append('\n');
                }
                send(exchange, 200, "text/plain; charset=utf-8", text.toString());
                return;
            }
            String body = read(exchange.getRequestBody());
            JSONObject request = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            if (path.equals("login/token")) {
                send(exchange, 200, "application/json; charset=utf-8", token(request).toString());
                return;
            }
            JSONObject data = request.optJSONObject("data");
            JSONObject reply = new JSONObject();
            reply.put("command", request.optInt("command"));
            reply.put("session", request.optInt("session"));
            Object result = answer(path, request.optInt("session"), data == null ? new JSONObject() : data);
            if (result == null) {
                send(exchange, 404, "text/plain", "no such path: " + path);
                return;
            }
            if (result instanceof Integer) {
                reply.put("result", result);
                reply.put("compressed", 0);
            } else {
                String text = result.toString();
                boolean compress = text.length() > COMPRESS_OVER;
                reply.put("result", 0);
                reply.put("compressed", compress ? 1 : 0);
                reply.put("data", compress ? QuoteData.gzipBase64(text) : result);
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString());
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", "bad request: " + e);
        }
    }

    /** login/token: the body's "s" is Base64+gzip of {random, segment, datetime}; the token goes back the same way. */
    private static JSONObject token(JSONObject request) throws JSONException, IOException {
        JSONObject inner = new JSONObject(QuoteData.gunzipBase64(request.getString("s")));
        int length = inner.getString("random").length();
        JSONObject reply = new JSONObject();
        if (length < 50 || length > 100 || inner.getString("segment").isEmpty() || inner.getLong("datetime") <= 0) {
            reply.put("result", RESULT_BAD_PARAMETER);
            return reply;
        }
        reply.put("result", 0);
        reply.put("token", QuoteData.gzipBase64(QuoteData.getInstance().issueToken()));
        return reply;
    }

    /** The reply's data object, an Integer result code for a refusal, or null for an unknown path. */
    private static Object answer(String path, int sessionID, JSONObject data) throws JSONException {
        QuoteData q = QuoteData.getInstance();
        switch (path) {
            case "exchange/list":
                return list(new JSONArray(q.getExchanges()));
            case "product/list": {
                JSONArray list = new JSONArray();
                for (QuoteData.Product p : q.getProducts()) {
                    JSONObject o = new JSONObject();
                    o.put("productID", p.productID);
                    o.put("exchangeID", p.exchangeID);
                    o.put("productName", p.productName);
                    o.put("step", p.step);
                    o.put("valid", 1);
                    o.put("tradeTimeList", new JSONArray(p.tradeTimes));
                    list.put(o);
                }
                return list(list);
            }
            case "instrument/list": {
                int type = data.optInt("type", -1);
                if (type < QuoteData.KIND_SINGLE || type > QuoteData.KIND_OPTION) {
                    return RESULT_BAD_PARAMETER;
                }
                return list(instruments(q.getInstruments(type)));
            }
            case "maininstrument/list": {
                JSONObject o = new JSONObject();
                o.put("main", instruments(q.getMainInstruments(1)));
                o.put("submain", instruments(q.getMainInstruments(2)));
                return o;
            }
            case "continuousmaininstrument/list":
                return list(instruments(q.getContinuousMainInstruments()));
            case "nightinstrument/list":
                return list(instruments(q.getNightInstruments()));
            case "instrument/snapshot":
            case "instrument/backupsnapshot": {
                JSONArray list = new JSONArray();
                JSONArray symbols = data.getJSONArray("symbols");
                for (int i = 0; i < symbols.length(); i++) {
                    JSONObject snapshot = q.snapshot(symbols.getString(i));
                    if (snapshot != null) {
                        list.put(snapshot);
                    }
                }
                return list(list);
            }
            case "instrument/timeshare": {
                String symbol = data.getString("symbol");
                List<QuoteData.Bar> bars = q.getTimeshare(symbol);
                if (bars == null) {
                    return RESULT_NO_INSTRUMENT;
                }
                JSONObject o = list(QuoteData.toJson(bars));
                o.put("instrumentID", symbol);
                o.put("tradingDay", bars.get(0).tradingDay);
                return o;
            }
            case "instrument/minutekline":
            case "instrument/daykline":
            case "instrument/weekkline":
                return kLines(path, data);
            case "quote/regist":
                return regist(q.getSession(sessionID), data);
            case "reserveloadbalance":
                return q.getSession(sessionID) == null ? RESULT_NO_SESSION : new JSONObject();
            default:
                return null;
        }
    }

    private static JSONObject list(JSONArray list) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("list", list);
        return o;
    }

    private static JSONArray instruments(List<QuoteData.Instrument> instruments) throws JSONException {
        JSONArray list = new JSONArray();
        for (QuoteData.Instrument i : instruments) {
            JSONObject o = new JSONObject();
            if (i.kind == QuoteData.KIND_OPTION) {
                o.put("optionID", i.code);
                o.put("optionName", i.name);
                o.put("productID", i.productID);
                o.put("underlyingProductID", i.underlyingProductID);
                o.put("exchangetype", i.exchangeID);
                o.put("multiple", i.multiple);
                o.put("priceTick", i.priceTick);
                o.put("dot", i.priceTick >= 1 ? 0 : i.priceTick >= 0.1 ? 1 : i.priceTick >= 0.01 ? 2 : 3);
                o.put("maxLimitOrderVolume", i.maxOrder);
                o.put("createdate", i.createDate);
                o.put("opendate", i.openDate);
                o.put("expiredate", i.expireDate);
                o.put("startdeliverydate", i.startDeliv);
                o.put("enddeliverydate", i.endDeliv);
            } else {
                o.put("instrumentCode", i.code);
                o.put("instrumentName", i.name);
                o.put("productID", i.productID);
                o.put("exchangeID", i.exchangeID);
                o.put("volumnMultiplier", i.multiple);
                o.put("priceTick", i.priceTick);
                o.put("productClass", (int) (i.kind == QuoteData.KIND_COMBINATION ? '3' : '1'));
                o.put("maxOrderVolumn", i.maxOrder);
                o.put("createDate", i.createDate);
                o.put("openDate", i.openDate);
                o.put("expireDate", i.expireDate);
                o.put("startDelivDate", i.startDeliv);
                o.put("endDelivDate", i.endDeliv);
            }
            list.put(o);
        }
        return list;
    }

    /**
     * Minute K-lines of ktype minutes, skipping the bars that end within skipSeconds of the series' last bar;
     * day and week K-lines up to the trading day endODate (0: all). Both keep the last totalCount bars (0: all).
     */
    private static Object kLines(String path, JSONObject data) throws JSONException {
        QuoteData q = QuoteData.getInstance();
        int ktype = path.equals("instrument/daykline") ? QuoteData.KTYPE_DAY
                : path.equals("instrument/weekkline") ? QuoteData.KTYPE_WEEK : data.optInt("ktype", 1);
        if (ktype < QuoteData.KTYPE_DAY && !MINUTE_KTYPES.contains(ktype)) {
            return RESULT_BAD_PARAMETER;
        }
        int totalCount = data.optInt("totalCount");
        JSONObject klines = new JSONObject();
        JSONArray symbols = data.getJSONArray("symbols");
        for (int s = 0; s < symbols.length(); s++) {
            List<QuoteData.Bar> bars = q.getKLine(symbols.getString(s), ktype);
            if (bars == null) {
                return RESULT_NO_INSTRUMENT;
            }
            List<QuoteData.Bar> kept = new ArrayList<>();
            if (ktype < QuoteData.KTYPE_DAY) {
                long last = bars.isEmpty() ? 0 : endSeconds(bars.get(bars.size() - 1));
                long limit = last - data.optLong("skipSeconds");
                for (QuoteData.Bar b : bars) {
                    if (endSeconds(b) <= limit) {
                        kept.add(b);
                    }
                }
            } else {
                long endODate = data.optLong("endODate");
                for (QuoteData.Bar b : bars) {
                    if (endODate <= 0 || b.tradingDay <= endODate) {
                        kept.add(b);
                    }
                }
            }
            if (totalCount > 0 && kept.size() > totalCount) {
                kept = kept.subList(kept.size() - totalCount, kept.size());
            }
            klines.put(symbols.getString(s), QuoteData.toJson(kept));
        }
        JSONObject o = new JSONObject();
        o.put("klines", klines);
        return o;
    }

    private static long endSeconds(QuoteData.Bar b) {
        return LocalDateTime.of(b.endDate / 10000, b.endDate / 100 % 100, b.endDate % 100,
                b.endTime / 10000, b.endTime / 100 % 100).toEpochSecond(ZoneOffset.UTC);
    }

    /** quote/regist: the listed instruments, plus the instruments (or the main ones) and options of the listed products. */
    private static Object regist(QuoteData.Session session, JSONObject data) throws JSONException {
        if (session == null) {
            return RESULT_NO_SESSION;
        }
        QuoteData q = QuoteData.getInstance();
        Set<String> codes = new LinkedHashSet<>();
        JSONArray symbols = data.optJSONArray("includeInstrumentSymbols");
        for (int i = 0; symbols != null && i < symbols.length(); i++) {
            codes.add(symbols.getString(i));
        }
        JSONArray productIDs = data.optJSONArray("includeProductSymbols");
        if (data.optInt("includeProduct") != 0 && productIDs != null) {
            List<String> products = new ArrayList<>();
            for (int i = 0; i < productIDs.length(); i++) {
                products.add(productIDs.getString(i));
            }
            List<QuoteData.Instrument> candidates = data.optBoolean("includeMain")
                    ? q.getMainInstruments(1) : q.getInstruments(QuoteData.KIND_SINGLE);
            for (QuoteData.Instrument i : candidates) {
                if (products.contains(i.productID)) {
                    codes.add(i.code);
                }
            }
            if (data.optBoolean("includeOption")) {
                for (QuoteData.Instrument i : q.getInstruments(QuoteData.KIND_OPTION)) {
                    if (products.contains(i.underlyingProductID)) {
                        codes.add(i.code);
                    }
                }
            }
        }
        JSONObject o = new JSONObject();
        o.put("symbols", new JSONArray(q.regist(session, codes)));
        return o;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
