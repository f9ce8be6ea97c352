/*
 * Tests FutureQuoteHttpConnect end to end against the local QuoteHttpServer, whose data matches
 * the hand-summed minute bars. setUp starts the server and sets up FQTApplicationContext with
 * session 0. Each test fires requests whose callbacks store replies in AtomicReferences, and await
 * pumps the main looper until a reply shows up. Several expected numbers agree across tests: for
 * example, the 2370 lots of trading day 20241119 appear both as the snapshot volume and inside the
 * week bar's volume.
 */
package com.teltavan.futuresapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import com.teltavan.futuresapp.FQTApplicationContext;
import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.activity.trade.TradeLoginActivityTest;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteContinuousMainInstrumentListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteDayKLineMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteExchangeListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteGetBackupSnapshotMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteGetSnapshotMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteGetTimeshareMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteInstrumentListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteMainInstrumentListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteMinuteKLineMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteNightInstrumentListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteProductListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteRegistQuoteMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteWeekKLineMessage;
import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.manager.QiquanInstrumentManager;
import com.teltavan.futuresapp.model.common.InstrumentModel;
import com.teltavan.futuresapp.model.common.ProductModel;
import com.teltavan.futuresapp.model.common.QiquanInstrumentModel;
import com.teltavan.futuresapp.model.quote.InstrumentQuoteModel;
import com.teltavan.futuresapp.model.quote.PushInstrumentMinuteKLineModel;
import com.teltavan.futuresapp.type.KLineType;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stub.quote.QuoteData;
import stub.quote.QuoteHttpServer;

/**
 * FutureQuoteHttpConnect against the quote stand-in; expected bars are added up by hand from
 * stubs/data/quote/minutebars.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class FutureQuoteHttpConnectTest {
    /**
     * The Robolectric application that every FutureQuoteHttpConnect call receives as its context.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before each test, including after replyWithoutItsDataIsLoggedNotThrown has stopped
        // this server and served its own replies on the same port.
        QuoteHttpServer.start();
        app = RuntimeEnvironment.getApplication();
        FQTApplicationContext.getInstance().init(app);
        // Session 0 is not a live session to the server: registAndLoadBalanceNeedALiveSession
        // expects RESULT_NO_SESSION while this ID is set.
        FQTApplicationContext.getInstance().setCurrentSessionID(0);
    }

    @AfterClass
    public static void stopServer() {
        QuoteHttpServer.stop();
    }

    /**
     * Polls for up to 10000 ms, idling the main looper on each 10 ms pass so replies delivered
     * through it can reach the callback. If the reference is still null at the deadline, it fails
     * with a message instead of returning null.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply from the quote stand-in", ref.get());
        return ref.get();
    }

    /** The lists callback as the splash passes it: each completed list lands under its name. */
    private static class Lists implements FutureQuoteHttpConnect.futureQuoteHttpConnectCallBack {
        /**
         * Maps each list name to its own reference. ref uses computeIfAbsent, so the test and the
         * callback get the same AtomicReference whichever asks first.
         */
        final Map<String, AtomicReference<JsonQuoteMessageBase>> got = new HashMap<>();

        AtomicReference<JsonQuoteMessageBase> ref(String name) {
            return got.computeIfAbsent(name, k -> new AtomicReference<>());
        }

        /**
         * Each callback stores its message under a fixed key (product, single, combination, main,
         * continuous, night, exchange), and the tests read it back with ref by the same key.
         */
        public void completedProductList(JsonQuoteProductListMessage m) { ref("product").set(m); }
        public void completedInstrumentList(JsonQuoteInstrumentListMessage m) { ref("single").set(m); }
        public void completedCombinateInstrumentList(JsonQuoteInstrumentListMessage m) { ref("combination").set(m); }
        public void completedMainInstrumentList(JsonQuoteMainInstrumentListMessage m) { ref("main").set(m); }
        public void completedContinuousMainInstrumentList(JsonQuoteContinuousMainInstrumentListMessage m) { ref("continuous").set(m); }
        public void completedNightInstrumentList(JsonQuoteNightInstrumentListMessage m) { ref("night").set(m); }
        public void completedExchangeInstrumentList(JsonQuoteExchangeListMessage m) { ref("exchange").set(m); }
    }

    /**
     * Keeps the list order, so assertEquals against a code list also checks the order.
     */
    private static List<String> codes(List<InstrumentModel> list) {
        List<String> codes = new ArrayList<>();
        for (InstrumentModel m : list) {
            codes.add(m.getInstrumentCode());
        }
        return codes;
    }

    /**
     * Two requests run at the same time. Each reply carries result 0 and a gzip+Base64 token,
     * which decompressGZIP turns back into text.
     */
    @Test
    public void tokenIsFreshOnEveryCallAndIssuedByTheServer() throws Exception {
        AtomicReference<JSONObject> first = new AtomicReference<>();
        AtomicReference<JSONObject> second = new AtomicReference<>();
        FutureQuoteHttpConnect.getToken(app, first::set);
        FutureQuoteHttpConnect.getToken(app, second::set);
        assertEquals(0, await(first).getInt("result"));
        String token = CompressUtil.decompressGZIP(first.get().getString("token"));
        String token2 = CompressUtil.decompressGZIP(await(second).getString("token"));
        // Each call must get a new token from the server.
        assertNotEquals(token, token2);
        assertTrue(QuoteData.getInstance().useToken(token));
        // The first useToken consumes the token, so a second use of the same token is refused.
        assertFalse("a token logs in once", QuoteData.getInstance().useToken(token));
    }

    @Test
    public void productAndExchangeLists() throws Exception {
        Lists lists = new Lists();
        FutureQuoteHttpConnect.getProductList(app, lists);
        FutureQuoteHttpConnect.getExchangeInstrumentList(app, lists);
        List<ProductModel> products = ((JsonQuoteProductListMessage) await(lists.ref("product"))).getProductList();
        // The product list is expected to start with rb, whose trading times begin with the night
        // session 21:00-23:00 ahead of the day sessions.
        ProductModel rb = products.get(0);
        assertEquals("rb", rb.getProductID());
        assertEquals("SHFE", rb.getExchangeID());
        assertEquals("螺纹钢", rb.getProductName());
        assertEquals(1f, rb.getStep(), 0);
        assertEquals(1, rb.getValid());
        assertEquals(Arrays.asList("21:00-23:00", "09:00-10:15", "10:30-11:30", "13:30-15:00"), rb.getTradeTimeList());
        // The sixth product has a 0.2 tick. A float cannot hold 0.2 exactly, hence the 1e-6
        // tolerance.
        assertEquals(0.2f, products.get(5).getStep(), 1e-6);

        JsonQuoteExchangeListMessage exchanges = (JsonQuoteExchangeListMessage) await(lists.ref("exchange"));
        // The exchange list comes uncompressed (0), unlike the instrument list below, which is
        // flagged 1.
        assertEquals(0, exchanges.getCompressed());
        // containsAll ignores order and allows extra exchanges; only these six must be present.
        assertTrue(exchanges.getExchangeList().containsAll(Arrays.asList(FQTConst.EXCHANGE_SHFE, FQTConst.EXCHANGE_CZCE,
                FQTConst.EXCHANGE_CFFEX, FQTConst.EXCHANGE_SHNY, FQTConst.EXCHANGE_DCE, FQTConst.EXCHANGE_GFEX)));
    }

    @Test
    public void singleCombinationAndOptionLists() throws Exception {
        Lists lists = new Lists();
        AtomicReference<JsonQuoteInstrumentListMessage> options = new AtomicReference<>();
        FutureQuoteHttpConnect.getInstrumentList(app, lists);
        FutureQuoteHttpConnect.getCombinaInstrumentList(app, lists);
        // The option list has its own callback type, so a method reference to a plain
        // AtomicReference is passed instead of Lists.
        FutureQuoteHttpConnect.getOptionInstrumentList(app, options::set);

        JsonQuoteInstrumentListMessage single = (JsonQuoteInstrumentListMessage) await(lists.ref("single"));
        assertEquals("a large list goes compressed", 1, single.getCompressed());
        // The test reads getSingleList only after calling instrumentListHandle on the compressed
        // message.
        single.instrumentListHandle();
        List<InstrumentModel> singles = single.getSingleList();
        assertEquals(14, singles.size());
        InstrumentModel rb2501 = singles.get(0);
        assertEquals("rb2501", rb2501.getInstrumentCode());
        assertEquals("螺纹钢2501", rb2501.getInstrumentName());
        assertEquals("rb", rb2501.getProductID());
        assertEquals(10, rb2501.getVolumnMultiplier());
        assertEquals(1.0, rb2501.getPriceTick(), 0);
        // Product class is a char: '1' for these single futures and '3' for the combinations
        // checked below.
        assertEquals('1', rb2501.getProductClass());
        assertEquals(500, rb2501.getMaxOrderVolumn());
        // The expiry date is an int in yyyyMMdd form.
        assertEquals(20250115, rb2501.getExpireDate());

        JsonQuoteInstrumentListMessage combination = (JsonQuoteInstrumentListMessage) await(lists.ref("combination"));
        combination.combianteInstrumentListHandle();
        List<InstrumentModel> combinations = combination.getCombinateList();
        // Combination codes are a "SP" or "SPD" prefix followed by two legs joined by '&'.
        assertEquals(Arrays.asList("SP rb2501&rb2505", "SP m2501&m2505", "SPD SR501&SR505"), codes(combinations));
        for (InstrumentModel c : combinations) {
            assertEquals('3', c.getProductClass());
            assertTrue(SymbolUtil.isCombinationInstrumentID(c.getInstrumentCode()));
            // Each combination must split into two legs that both appear in the single-instrument
            // list.
            Pair<String, String> legs = SymbolUtil.splitCombinationProductID(c.getInstrumentCode());
            assertTrue(codes(singles).contains(legs.first));
            assertTrue(codes(singles).contains(legs.second));
        }

        JsonQuoteInstrumentListMessage option = await(options);
        option.optionListHandle();
        List<QiquanInstrumentModel> optionList = option.getOptionList();
        assertEquals(3, optionList.size());
        // The third option is a CFFEX IO call whose underlying product is IF. Its tick of 0.2 is
        // checked with a 1e-9 tolerance because the value is a double.
        QiquanInstrumentModel io = optionList.get(2);
        assertEquals("IO2412-C-4000", io.getOptionID());
        assertEquals("IO", io.getProductID());
        assertEquals("IF", io.getUnderlyingProductID());
        assertEquals("CFFEX", io.getExchangetype());
        assertEquals(100, io.getMultiple());
        assertEquals(0.2, io.getPriceTick(), 1e-9);
        assertEquals(1, io.getDot());
        assertEquals(20241220, io.getExpiredate());
        // Loading the parsed options into the shared manager is what lets isQiquanInstrument
        // recognise an option code, while a plain future such as m2501 stays false.
        QiquanInstrumentManager.getInstance().initOptionManageData(optionList);
        assertTrue(QiquanInstrumentManager.getInstance().isQiquanInstrument("m2501-P-3000"));
        assertFalse(QiquanInstrumentManager.getInstance().isQiquanInstrument("m2501"));
    }

    @Test
    public void mainContinuousMainAndNightLists() throws Exception {
        Lists lists = new Lists();
        FutureQuoteHttpConnect.getMainInstrumentList(app, lists);
        FutureQuoteHttpConnect.getContinuousMainInstrumentList(app, lists);
        FutureQuoteHttpConnect.getNightInstrumentList(app, lists);
        JsonQuoteMainInstrumentListMessage main = (JsonQuoteMainInstrumentListMessage) await(lists.ref("main"));
        // Main contracts, one per product in this order.
        assertEquals(Arrays.asList("rb2501", "cu2412", "sc2501", "m2501", "SR501", "IF2412", "si2501"),
                codes(main.getMainInstrumentModelList()));
        // Submain contracts follow the same product order, each the next contract after its main.
        assertEquals(Arrays.asList("rb2505", "cu2501", "sc2502", "m2505", "SR505", "IF2501", "si2502"),
                codes(main.getSubmainInstrumentModelList()));

        List<InstrumentModel> continuous = ((JsonQuoteContinuousMainInstrumentListMessage) await(lists.ref("continuous")))
                .getContinuousMainInstrumentModelList();
        // A continuous-main code is the product ID plus "0000", named with "主连"; the loop checks
        // that SymbolUtil recognises every one.
        assertEquals("rb0000", continuous.get(0).getInstrumentCode());
        assertEquals("螺纹钢主连", continuous.get(0).getInstrumentName());
        for (InstrumentModel c : continuous) {
            assertTrue(SymbolUtil.isContinuousMainInstrumentID(c.getInstrumentCode()));
        }

        List<String> night = codes(((JsonQuoteNightInstrumentListMessage) await(lists.ref("night"))).getInstrumentModelList());
        // Ten night-session instruments. IF2412 and si2501 are both left out.
        assertEquals(10, night.size());
        assertTrue(night.contains("sc2502"));
        assertFalse("CFFEX has no night session", night.contains("IF2412"));
        assertFalse(night.contains("si2501"));
    }

    @Test
    public void snapshotOfTwoInstrumentsIsTheirLatestTradingDay() throws Exception {
        AtomicReference<JsonQuoteGetSnapshotMessage> ref = new AtomicReference<>();
        AtomicReference<JsonQuoteGetBackupSnapshotMessage> backup = new AtomicReference<>();
        // Both snapshot requests are in flight before either is awaited.
        FutureQuoteHttpConnect.getInstrumentSnapShot(app, Arrays.asList("rb2501", "cu2412"), ref::set);
        FutureQuoteHttpConnect.getInstrumentBackupSnapShot(app, Collections.singletonList("cu2412"), backup::set);
        List<InstrumentQuoteModel> quotes = await(ref).getSnapshotList();
        assertEquals(2, quotes.size());
        // rb2501, trading day 20241119 = 20241118 21:00-21:02 and 20241119 09:00-09:05
        InstrumentQuoteModel rb = quotes.get(0);
        assertEquals("rb2501", rb.getInstrumentCode());
        // Open 3294 is the open of the 21:00 bar of the previous evening, the first bar of trading
        // day 20241119, and matches the first timeshare bar below.
        assertEquals(3294f, rb.getOpenPrice(), 0);
        assertEquals(3300f, rb.getHighPrice(), 0);
        assertEquals(3281f, rb.getLowPrice(), 0);
        // Last 3282 is the close of the 09:05 bar.
        assertEquals(3282f, rb.getLastPrice(), 0);
        assertEquals(2370, rb.getAcceptVolumn());
        assertEquals(21653, rb.getOpenInterest());
        // The previous close 3294 and previous open interest 21576 equal the close and open
        // interest of the 20241118 day bar in the kline test.
        assertEquals(3294f, rb.getPreClosePrice(), 0);
        assertEquals(21576, rb.getPreOpenInterest());
        // updateTime is HHmmss as an int. 90600 is the end of the 09:05 minute, the same as the
        // last timeshare bar's eTime.
        assertEquals(90600, rb.getUpdateTime());
        // Only the side of each limit relative to the previous settlement is checked, not the
        // exact limit values.
        assertTrue(rb.getUpperLimitPrice() > rb.getPreSettlementPrice());
        assertTrue(rb.getLowerLimitPrice() < rb.getPreSettlementPrice());
        InstrumentQuoteModel cu = quotes.get(1);
        assertEquals(74540f, cu.getLastPrice(), 0);
        assertEquals(2260, cu.getAcceptVolumn());
        assertEquals(13741, cu.getOpenInterest());
        // The backup snapshot of cu2412 must equal, under assertEquals, the entry from the normal
        // snapshot.
        assertEquals(cu, await(backup).getSnapshotList().get(0));
    }

    @Test
    public void timeshareIsTheLatestTradingDaysMinutes() throws Exception {
        AtomicReference<JsonQuoteGetTimeshareMessage> ref = new AtomicReference<>();
        FutureQuoteHttpConnect.getInstrumentTimeshare(app, "rb2501", ref::set);
        JsonQuoteGetTimeshareMessage m = await(ref);
        assertEquals("rb2501", m.getInstrumentID());
        // The timeshare covers only the latest trading day, 20241119.
        assertEquals(20241119, m.getTradingDay());
        List<PushInstrumentMinuteKLineModel> bars = m.getTimeshareList();
        // Nine bars = 21:00-21:02 (3) + 09:00-09:05 (6).
        assertEquals(9, bars.size());
        // The night bars carry the previous calendar date, day 18 at hour 21, although they belong
        // to trading day 20241119.
        assertEquals(18, bars.get(0).getDay());
        assertEquals(21, bars.get(0).getHour());
        assertEquals(3294, bars.get(0).getOpen(), 0);
        assertEquals(3282, bars.get(8).getClose(), 0);
        assertEquals(90600, bars.get(8).getETime());
    }

    @Test
    public void fiveMinuteAndDayKLinesAggregateTheMinuteBars() throws Exception {
        AtomicReference<JsonQuoteMinuteKLineMessage> five = new AtomicReference<>();
        AtomicReference<JsonQuoteMinuteKLineMessage> one = new AtomicReference<>();
        AtomicReference<JsonQuoteDayKLineMessage> day = new AtomicReference<>();
        // A null skip and a count of 0 return all nine five-minute bars, three for each of the
        // trading days 20241115, 20241118 and 20241119.
        FutureQuoteHttpConnect.JsonQuoteKLineMessage(app, Collections.singletonList("rb2501"), null,
                KLineType.KLineType_5Minute, 0, five::set);
        // A skip of 60 with a count of 2 asks for the last two one-minute bars before the skipped
        // span.
        FutureQuoteHttpConnect.JsonQuoteKLineMessage(app, Collections.singletonList("rb2501"), 60L,
                KLineType.KLineType_1Minute, 2, one::set);
        AtomicReference<JsonQuoteWeekKLineMessage> week = new AtomicReference<>();
        FutureQuoteHttpConnect.JsonQuoteDayKLineMessage(app, Collections.singletonList("rb2501"), 20241118L, 0, day::set);
        FutureQuoteHttpConnect.JsonQuoteWeekKLineMessage(app, Collections.singletonList("rb2501"), null, 1, week::set);

        List<PushInstrumentMinuteKLineModel> bars = await(five).getKLineMap().get("rb2501");
        // per trading day: the night 21:00-21:02, 09:00-09:04, 09:05
        assertEquals(9, bars.size());
        PushInstrumentMinuteKLineModel night = bars.get(0);
        // The kline type code is stored on each bar: 5 for five-minute bars here, then 100 for
        // days and 101 for weeks further down.
        assertEquals(5, night.getKLineType());
        assertEquals(20241115, night.getTradingDay());
        assertEquals(3300, night.getOpen(), 0);
        assertEquals(3303, night.getHigh(), 0);
        assertEquals(3294, night.getLow(), 0);
        // The night bar of the first trading day, 20241115, spans 21:00-21:02, so it is cut short
        // at three minutes.
        assertEquals(920, night.getVolume());
        PushInstrumentMinuteKLineModel morning = bars.get(1);
        assertEquals(9, morning.getHour());
        assertEquals(3294, morning.getOpen(), 0);
        assertEquals(3295, morning.getHigh(), 0);
        assertEquals(3281, morning.getLow(), 0);
        assertEquals(3291, morning.getClose(), 0);
        assertEquals(1550, morning.getVolume());
        assertEquals(22003, morning.getOi(), 0);
        // The 09:00-09:04 bar ends at 90500. Its open interest 22003 is that of its last minute.
        assertEquals(90500, morning.getETime());
        // The 09:05 minute alone forms the third bar of the day.
        assertEquals(240, bars.get(2).getVolume());

        // skipping the last 60 s drops 09:05 of 20241119; two bars are kept
        List<PushInstrumentMinuteKLineModel> last = await(one).getKLineMap().get("rb2501");
        assertEquals(2, last.size());
        assertEquals(3283, last.get(0).getClose(), 0);
        assertEquals(3284, last.get(1).getClose(), 0);

        // up to trading day 20241118: two days; 20241118 = 20241115 21:00 to 20241118 09:05
        List<PushInstrumentMinuteKLineModel> days = await(day).getKLineMap().get("rb2501");
        assertEquals(2, days.size());
        PushInstrumentMinuteKLineModel d = days.get(1);
        assertEquals(100, d.getKLineType());
        assertEquals(20241118, d.getTradingDay());
        // The day bar of 20241118 carries calendar day 15, the date of its first bar (20241115 at
        // 21:00).
        assertEquals(15, d.getDay());
        assertEquals(3289, d.getOpen(), 0);
        assertEquals(3302, d.getHigh(), 0);
        assertEquals(3289, d.getLow(), 0);
        assertEquals(3294, d.getClose(), 0);
        assertEquals(3100, d.getVolume());
        // The day bar's open interest 21576 is the same value the snapshot reports as rb2501's
        // previous open interest.
        assertEquals(21576, d.getOi(), 0);

        // the last week: trading days 20241118 and 20241119
        List<PushInstrumentMinuteKLineModel> weeks = await(week).getKLineMap().get("rb2501");
        assertEquals(1, weeks.size());
        assertEquals(101, weeks.get(0).getKLineType());
        // 20241115 is a Friday and falls in the previous week. The single week bar therefore
        // covers only 20241118 and 20241119: it opens at that Monday's 3289 and sums both days'
        // volumes.
        assertEquals(20241119, weeks.get(0).getTradingDay());
        assertEquals(3289, weeks.get(0).getOpen(), 0);
        assertEquals(3100 + 2370, weeks.get(0).getVolume());
    }

    @Test
    public void unknownInstrumentGivesNonZeroResult() throws Exception {
        AtomicReference<JsonQuoteGetTimeshareMessage> ref = new AtomicReference<>();
        FutureQuoteHttpConnect.getInstrumentTimeshare(app, "xx9999", ref::set);
        JsonQuoteGetTimeshareMessage m = await(ref);
        assertEquals(QuoteHttpServer.RESULT_NO_INSTRUMENT, m.getResult());
        // On failure the list comes back empty rather than null, so callers can iterate it without
        // a check.
        assertTrue(m.getTimeshareList().isEmpty());
    }

    @Test
    public void registAndLoadBalanceNeedALiveSession() throws Exception {
        AtomicReference<JsonQuoteMessageBase> noSession = new AtomicReference<>();
        FutureQuoteHttpConnect.reserveLoadBalance(app, noSession::set);
        // With session 0 still set, the server refuses load balancing.
        assertEquals(QuoteHttpServer.RESULT_NO_SESSION, await(noSession).getResult());

        QuoteData.Session session = QuoteData.getInstance().newSession();
        // The new server-side session is made current, so the following requests carry its ID.
        FQTApplicationContext.getInstance().setCurrentSessionID(session.id);
        AtomicReference<JsonQuoteMessageBase> kept = new AtomicReference<>();
        AtomicReference<JsonQuoteRegistQuoteMessage> plain = new AtomicReference<>();
        FutureQuoteHttpConnect.reserveLoadBalance(app, kept::set);
        FutureQuoteHttpConnect.quoteRegistQuote(app, 1, false, Arrays.asList("rb2501", "xx9999"), plain::set);
        assertEquals(0, await(kept).getResult());
        // The unknown xx9999 is dropped, and only rb2501 is reported as registered.
        assertEquals(Collections.singletonList("rb2501"), await(plain).getRegistedSymbols());

        AtomicReference<JsonQuoteRegistQuoteMessage> products = new AtomicReference<>();
        // This overload also takes product IDs. Registering m and IF adds their futures plus their
        // options: IO counts through its underlying IF.
        FutureQuoteHttpConnect.quoteRegistQuote(app, 1, true, Collections.<String>emptyList(), 1, true,
                Arrays.asList("m", "IF"), products::set);
        assertEquals(Arrays.asList("rb2501", "m2501", "IF2412", "m2501-C-3000", "m2501-P-3000", "IO2412-C-4000"),
                await(products).getRegistedSymbols());
        // The session's registered set grows to six because rb2501 from the earlier call is kept.
        assertEquals(6, session.registered.size());
    }

    @Test
    public void replyWithoutItsDataIsLoggedNotThrown() throws Exception {
        // Frees the port so that a server answering every path with only {"result":0} can take it.
        QuoteHttpServer.stop();
        AtomicInteger served = new AtomicInteger();
        HttpServer server = TradeLoginActivityTest.serve(QuoteHttpServer.PORT, path -> {
            served.incrementAndGet();
            return "{\"result\":0}";
        });
        try {
            Lists lists = new Lists();
            FutureQuoteHttpConnect.getExchangeInstrumentList(app, lists);
            long deadline = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Exactly one request arrives within the second of looping, so the connector makes no
            // retry.
            assertEquals(1, served.get());
            // got is read directly, because ref would create the entry. No entry means
            // completedExchangeInstrumentList was never called for the data-less reply.
            assertNull(lists.got.get("exchange"));
        } finally {
            // Runs in finally so the port is free again when the next setUp starts
            // QuoteHttpServer.
            server.stop(0);
        }
    }
}
