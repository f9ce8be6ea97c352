// Stand-in for the quote server's data side (shared by its HTTP part and its long connection): loads
// stubs/data/quote, issues tokens, keeps sessions and their registered instruments, and computes K-lines,
// timeshare and snapshots from the minute bars.
package stub.quote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Data of the quote stand-in. One instance per process ({@link #getInstance()}); all methods are thread-safe.
 * K-line types: 1..60 = minutes, {@link #KTYPE_DAY}, {@link #KTYPE_WEEK}.
 */
public class QuoteData {
    public static final int KTYPE_DAY = 100;
    public static final int KTYPE_WEEK = 101;
    public static final int KIND_SINGLE = 0, KIND_COMBINATION = 1, KIND_OPTION = 2;
    private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;

    public static class Product {
        public String productID, exchangeID, productName;
        public double step, limitRate;
        public int multiple;
        /** Trading periods "HH:mm-HH:mm" in session order (night first), e.g. 21:00-23:00. */
        public List<String> tradeTimes = new ArrayList<>();
    }

    public static class Instrument {
        public String code, name, productID, exchangeID;
        public int kind, multiple, maxOrder, createDate, openDate, expireDate, startDeliv, endDeliv;
        /** 1 main, 2 submain, 0 other (single instruments only). */
        public int main;
        public double priceTick;
        /** Legs of a combination. */
        public String first, second;
        /** Options: the underlying product (productID is the option product). */
        public String underlyingProductID;
        /** Continuous main: the main instrument whose bars it shows. */
        public String source;
    }

    /** One K-line bar; date/time is the start of its first minute (yyyyMMdd, HHmm). */
    public static class Bar {
        public int ktype = 1, date, time, tradingDay, minuteIndex, volume, endDate, endTime;
        public double open, high, low, close, turnover, oi, settlement;
    }

    public static class Session {
        public final int id;
        public final Set<String> registered = new LinkedHashSet<>();

        Session(int id) {
            this.id = id;
        }
    }

    private static QuoteData instance;

    private final List<String> exchanges = new ArrayList<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Instrument> instruments = new LinkedHashMap<>();
    private final Map<String, List<Bar>> fileBars = new HashMap<>();
    private final TreeSet<Integer> holidays = new TreeSet<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<Integer, Session> sessions = new HashMap<>();
    private int nextSessionID = 1001;

    public static synchronized QuoteData getInstance() {
        if (instance == null) {
            try {
                instance = new QuoteData(Paths.get(System.getProperty("quote.data.dir", "stubs/data/quote")));
            } catch (IOException e) {
                throw new IllegalStateException("cannot load quote data: " + e.getMessage(), e);
            }
        }
        return instance;
    }

    QuoteData(Path dir) throws IOException {
        exchanges.addAll(lines(dir.resolve("exchanges.txt")));
        for (String l : lines(dir.resolve("holidays.txt"))) {
            holidays.add(Integer.parseInt(l));
        }
        for (String l : lines(dir.resolve("products.txt"))) {
            String[] f = l.split(",");
            Product p = new Product();
            p.productID = f[0];
            p.exchangeID = f[1];
            p.productName = f[2];
            p.step = Double.parseDouble(f[3]);
            p.multiple = Integer.parseInt(f[4]);
            p.limitRate = Double.parseDouble(f[5]);
            for (String t : f[6].split(";")) {
                p.tradeTimes.add(t);
            }
            products.put(p.productID, p);
        }
        for (String l : lines(dir.resolve("instruments.txt"))) {
            String[] f = l.split(",");
            Instrument i = newInstrument(f[0], f[2], products.get(f[1]), KIND_SINGLE);
            i.maxOrder = Integer.parseInt(f[3]);
            setDates(i, f, 4);
            i.main = Integer.parseInt(f[9]);
            if (i.main == 1) {
                Product p = products.get(i.productID);
                Instrument c = newInstrument(p.productID + "0000", p.productName + "主连", p, KIND_SINGLE);
                c.maxOrder = i.maxOrder;
                c.source = i.code;
                instruments.put(c.code, c);
            }
        }
        for (String l : lines(dir.resolve("combinations.txt"))) {
            String[] f = l.split(",");
            String[] legs = f[0].substring(f[0].lastIndexOf(' ') + 1).split("&");
            Instrument first = instruments.get(legs[0]);
            Instrument c = newInstrument(f[0], f[1], products.get(first.productID), KIND_COMBINATION);
            c.first = legs[0];
            c.second = legs[1];
            c.maxOrder = first.maxOrder;
        }
        for (String l : lines(dir.resolve("options.txt"))) {
            String[] f = l.split(",");
            Product u = products.get(f[2]);
            Instrument o = newInstrument(f[0], f[3], u, KIND_OPTION);
            o.productID = f[1];
            o.underlyingProductID = f[2];
            o.multiple = Integer.parseInt(f[4]);
            o.priceTick = Double.parseDouble(f[5]);
            o.maxOrder = Integer.parseInt(f[6]);
            setDates(o, f, 7);
        }
        List<Bar> current = null;
        String currentCode = null;
        for (String l : lines(dir.resolve("minutebars.txt"))) {
            if (l.startsWith("[")) {
                currentCode = l.substring(1, l.length() - 1);
                current = new ArrayList<>();
                fileBars.put(currentCode, current);
                continue;
            }
            String[] f = l.split(",");
            Instrument i = instruments.get(currentCode);
            Bar b = new Bar();
            b.date = Integer.parseInt(f[0]);
            b.time = Integer.parseInt(f[1]);
            b.open = Double.parseDouble(f[2]);
            b.high = Double.parseDouble(f[3]);
            b.low = Double.parseDouble(f[4]);
            b.close = Double.parseDouble(f[5]);
            b.volume = Integer.parseInt(f[6]);
            b.oi = Double.parseDouble(f[7]);
            b.turnover = (b.high + b.low + b.close) / 3 * b.volume * i.multiple;
            finishMinuteBar(b, i);
            current.add(b);
        }
    }

    private Instrument newInstrument(String code, String name, Product p, int kind) {
        Instrument i = new Instrument();
        i.code = code;
        i.name = name;
        i.kind = kind;
        i.productID = p.productID;
        i.exchangeID = p.exchangeID;
        i.multiple = p.multiple;
        i.priceTick = p.step;
        instruments.put(code, i);
        return i;
    }

    private static void setDates(Instrument i, String[] f, int from) {
        i.createDate = Integer.parseInt(f[from]);
        i.openDate = Integer.parseInt(f[from + 1]);
        i.expireDate = Integer.parseInt(f[from + 2]);
        i.startDeliv = Integer.parseInt(f[from + 3]);
        i.endDeliv = Integer.parseInt(f[from + 4]);
    }

    private static List<String> lines(Path file) throws IOException {
        List<String> result = new ArrayList<>();
        for (String l : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            l = l.trim();
            if (!l.isEmpty() && !l.startsWith("#")) {
                result.add(l);
            }
        }
        return result;
    }

    // ---------- tokens and sessions ----------

    /** A fresh token, as login/token hands out. */
    public synchronized String issueToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return token;
    }

    /** True once for a token that login/token issued (a token logs in one time). */
    public synchronized boolean useToken(String token) {
        return tokens.remove(token);
    }

    public synchronized Session newSession() {
        Session s = new Session(nextSessionID++);
        sessions.put(s.id, s);
        return s;
    }

    /** The session, or null when unknown. */
    public synchronized Session getSession(int id) {
        return sessions.get(id);
    }

    public synchronized void closeSession(int id) {
        sessions.remove(id);
    }

    /** Adds known instrument codes to the session's registered set; returns the set after the change. */
    public synchronized Set<String> regist(Session s, Collection<String> codes) {
        for (String code : codes) {
            if (instruments.containsKey(code)) {
                s.registered.add(code);
            }
        }
        return new LinkedHashSet<>(s.registered);
    }

    // ---------- lists ----------

    public List<String> getExchanges() {
        return exchanges;
    }

    public Collection<Product> getProducts() {
        return products.values();
    }

    public Product getProduct(String productID) {
        return products.get(productID);
    }

    public Instrument getInstrument(String code) {
        return instruments.get(code);
    }

    /** Instruments of one kind (continuous mains excluded from the singles). */
    public List<Instrument> getInstruments(int kind) {
        List<Instrument> result = new ArrayList<>();
        for (Instrument i : instruments.values()) {
            if (i.kind == kind && i.source == null) {
                result.add(i);
            }
        }
        return result;
    }

    /** main 1: the main instruments, 2: the submain instruments. */
    public List<Instrument> getMainInstruments(int main) {
        List<Instrument> result = new ArrayList<>();
        for (Instrument i : instruments.values()) {
            if (i.kind == KIND_SINGLE && i.main == main) {
                result.add(i);
            }
        }
        return result;
    }

    public List<Instrument> getContinuousMainInstruments() {
        List<Instrument> result = new ArrayList<>();
        for (Instrument i : instruments.values()) {
            if (i.source != null) {
                result.add(i);
            }
        }
        return result;
    }

    /** Single instruments whose product trades at night (its first period starts in the evening). */
    public List<Instrument> getNightInstruments() {
        List<Instrument> result = new ArrayList<>();
        for (Instrument i : getInstruments(KIND_SINGLE)) {
            if (minutes(products.get(i.productID).tradeTimes.get(0).split("-")[0]) >= 18 * 60) {
                result.add(i);
            }
        }
        return result;
    }

    /** The product whose trading periods apply to an instrument (an option's underlying product). */
    public Product productOf(Instrument i) {
        return products.get(i.kind == KIND_OPTION ? i.underlyingProductID : i.productID);
    }

    // ---------- calendar ----------

    public Set<Integer> getHolidays() {
        return holidays;
    }

    public boolean isTradingDay(int yyyyMMdd) {
        DayOfWeek d = date(yyyyMMdd).getDayOfWeek();
        return d != DayOfWeek.SATURDAY && d != DayOfWeek.SUNDAY && !holidays.contains(yyyyMMdd);
    }

    public int nextTradingDay(int yyyyMMdd) {
        int d = yyyyMMdd;
        do {
            d = ymd(date(d).plusDays(1));
        } while (!isTradingDay(d));
        return d;
    }

    private static LocalDate date(int yyyyMMdd) {
        return LocalDate.parse(String.valueOf(yyyyMMdd), YMD);
    }

    private static int ymd(LocalDate d) {
        return Integer.parseInt(d.format(YMD));
    }

    private static int minutes(String hhmm) {
        String[] f = hhmm.split(":");
        return Integer.parseInt(f[0]) * 60 + Integer.parseInt(f[1]);
    }

    /** Trading day, minute index in the trading day's periods, and end of a one-minute bar. */
    private void finishMinuteBar(Bar b, Instrument i) {
        int m = b.time / 100 * 60 + b.time % 100;
        if (m >= 18 * 60) {
            b.tradingDay = nextTradingDay(b.date);
        } else if (m < 6 * 60) {
            b.tradingDay = nextTradingDay(ymd(date(b.date).minusDays(1)));
        } else {
            b.tradingDay = b.date;
        }
        int offset = 0;
        b.minuteIndex = -1;
        for (String period : productOf(i).tradeTimes) {
            String[] se = period.split("-");
            int start = minutes(se[0]);
            int length = (minutes(se[1]) - start + 1440) % 1440;
            int rel = (m - start + 1440) % 1440;
            if (rel < length) {
                b.minuteIndex = offset + rel;
                break;
            }
            offset += length;
        }
        int end = (m + 1) % 1440;
        b.endDate = end == 0 ? ymd(date(b.date).plusDays(1)) : b.date;
        b.endTime = (end / 60 * 100 + end % 60) * 100;
        b.settlement = settlement(b, i);
    }

    private static double settlement(Bar b, Instrument i) {
        if (b.volume == 0 || i.multiple == 0) {
            return b.close;
        }
        return roundTick(b.turnover / b.volume / i.multiple, i.priceTick);
    }

    /** A price rounded to the tick, without binary fractions left over. */
    public static double roundTick(double price, double tick) {
        return Math.round(Math.round(price / tick) * tick * 10000) / 10000.0;
    }

    // ---------- bars ----------

    /** One-minute bars: from the file; a combination's are its legs' difference; a continuous main's its main's. */
    public List<Bar> getMinuteBars(String code) {
        Instrument i = instruments.get(code);
        if (i == null) {
            return null;
        }
        if (i.source != null) {
            return fileBars.get(i.source);
        }
        if (i.kind != KIND_COMBINATION) {
            return fileBars.get(code);
        }
        if (fileBars.get(i.first) == null || fileBars.get(i.second) == null) {
            return null;
        }
        Map<Long, Bar> second = new HashMap<>();
        for (Bar b : fileBars.get(i.second)) {
            second.put(b.date * 10000L + b.time, b);
        }
        List<Bar> result = new ArrayList<>();
        for (Bar a : fileBars.get(i.first)) {
            Bar b = second.get(a.date * 10000L + a.time);
            if (b == null) {
                continue;
            }
            Bar c = new Bar();
            c.date = a.date;
            c.time = a.time;
            c.tradingDay = a.tradingDay;
            c.minuteIndex = a.minuteIndex;
            c.endDate = a.endDate;
            c.endTime = a.endTime;
            c.open = a.open - b.open;
            c.high = a.high - b.low;
            c.low = a.low - b.high;
            c.close = a.close - b.close;
            c.volume = Math.min(a.volume, b.volume);
            c.oi = Math.min(a.oi, b.oi);
            c.turnover = (c.high + c.low + c.close) / 3 * c.volume * i.multiple;
            c.settlement = settlement(c, i);
            result.add(c);
        }
        return result;
    }

    /** K-line of a period: minute bars grouped by trading day and minute index / ktype, by trading day, or by week. */
    public List<Bar> getKLine(String code, int ktype) {
        List<Bar> minutes = getMinuteBars(code);
        if (minutes == null) {
            return null;
        }
        Instrument i = instruments.get(code);
        List<Bar> result = new ArrayList<>();
        Bar bar = null;
        long lastKey = Long.MIN_VALUE;
        for (Bar m : minutes) {
            long key;
            if (ktype == KTYPE_DAY) {
                key = m.tradingDay;
            } else if (ktype == KTYPE_WEEK) {
                key = ymd(date(m.tradingDay).with(DayOfWeek.MONDAY));
            } else {
                key = m.tradingDay * 10000L + m.minuteIndex / ktype;
            }
            if (bar == null || key != lastKey) {
                bar = new Bar();
                bar.ktype = ktype;
                bar.date = m.date;
                bar.time = m.time;
                bar.minuteIndex = ktype < KTYPE_DAY ? m.minuteIndex : 0;
                bar.open = m.open;
                bar.high = m.high;
                bar.low = m.low;
                result.add(bar);
                lastKey = key;
            }
            bar.high = Math.max(bar.high, m.high);
            bar.low = Math.min(bar.low, m.low);
            bar.close = m.close;
            bar.volume += m.volume;
            bar.turnover += m.turnover;
            bar.oi = m.oi;
            bar.tradingDay = m.tradingDay;
            bar.endDate = m.endDate;
            bar.endTime = m.endTime;
            bar.settlement = settlement(bar, i);
        }
        return result;
    }

    /** The one-minute bars of the instrument's latest trading day. */
    public List<Bar> getTimeshare(String code) {
        List<Bar> minutes = getMinuteBars(code);
        if (minutes == null || minutes.isEmpty()) {
            return null;
        }
        int day = minutes.get(minutes.size() - 1).tradingDay;
        List<Bar> result = new ArrayList<>();
        for (Bar b : minutes) {
            if (b.tradingDay == day) {
                result.add(b);
            }
        }
        return result;
    }

    /** The bar record as the client decodes it (pushes 51/55 and the K-line replies). */
    public static JSONObject toJson(Bar b) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("kLineType", b.ktype);
        o.put("customValue", 0);
        o.put("year", b.date / 10000);
        o.put("month", b.date / 100 % 100);
        o.put("day", b.date % 100);
        o.put("hour", b.time / 100);
        o.put("minute", b.time % 100);
        o.put("second", 0);
        o.put("minuteDataIndex", b.minuteIndex);
        o.put("tradingDay", b.tradingDay);
        o.put("high", b.high);
        o.put("open", b.open);
        o.put("low", b.low);
        o.put("close", b.close);
        o.put("settlement", b.settlement);
        o.put("volume", b.volume);
        o.put("turnover", b.turnover);
        o.put("oi", b.oi);
        o.put("endDate", b.endDate);
        o.put("endTime", b.endTime);
        return o;
    }

    public static JSONArray toJson(List<Bar> bars) throws JSONException {
        JSONArray a = new JSONArray();
        for (Bar b : bars) {
            a.put(toJson(b));
        }
        return a;
    }

    /** Snapshot of the latest trading day (fields of the client's InstrumentQuoteModel), or null for an unknown code. */
    public JSONObject snapshot(String code) throws JSONException {
        List<Bar> days = getKLine(code, KTYPE_DAY);
        if (days == null || days.isEmpty()) {
            return null;
        }
        Instrument i = instruments.get(code);
        Bar day = days.get(days.size() - 1);
        Bar pre = days.size() > 1 ? days.get(days.size() - 2) : day;
        List<Bar> minutes = getMinuteBars(code);
        Bar last = minutes.get(minutes.size() - 1);
        double tick = i.priceTick;
        double limit = roundTick(Math.abs(pre.settlement) * productOf(i).limitRate, tick);
        JSONObject o = new JSONObject();
        o.put("instrumentCode", code);
        o.put("status", 0);
        o.put("updateTime", last.endTime);
        o.put("openPrice", day.open);
        o.put("highPrice", day.high);
        o.put("lowPrice", day.low);
        o.put("lastPrice", day.close);
        o.put("acceptVolumn", day.volume);
        o.put("acceptMoney", day.turnover);
        o.put("openInterest", (int) day.oi);
        o.put("preClosePrice", pre.close);
        o.put("preSettlementPrice", pre.settlement);
        o.put("buyNumber", 0);
        o.put("sellNumber", 0);
        o.put("preOpenInterest", (int) pre.oi);
        o.put("upperLimitPrice", roundTick(pre.settlement + limit, tick));
        o.put("lowerLimitPrice", roundTick(pre.settlement - limit, tick));
        o.put("settlementPrice", day.settlement);
        o.put("buy1Price", roundTick(day.close - tick, tick));
        o.put("buy1Volume", last.volume);
        o.put("sell1Price", roundTick(day.close + tick, tick));
        o.put("sell1Volume", last.volume);
        return o;
    }

    // ---------- compression (the client's CompressUtil format: Base64 of gzip, no line breaks) ----------

    public static String gzipBase64(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    public static String gunzipBase64(String text) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
