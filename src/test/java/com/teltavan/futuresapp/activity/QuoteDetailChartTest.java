/*
 * Tests the charts of QuoteDetailMainActivity against data served by QuoteHttpServer from
 * QuoteData. It covers the timeline's minutes and pre-settlement price, and K-line bars whose MACD
 * and KDJ are recomputed here with MathUtil and compared within 1e-4. It also covers the period
 * choice kept in shared preferences, partial K-line pushes posted through EventBusWrapper, and
 * re-registration after a reconnect. setUp binds the application context and starts the server
 * before each test. Every screen made by open() is recorded, so tearDown can close it before the
 * server stops.
 */
package com.teltavan.futuresapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.teltavan.futuresapp.FQTApplicationContext;
import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.communicate.quoteJson.push.JsonPushInstrumentPartialKLineMessage;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;
import com.teltavan.futuresapp.model.common.InstrumentModel;
import com.teltavan.futuresapp.type.JsonLongConnectionStatus;
import com.teltavan.futuresapp.type.KLineType;
import com.teltavan.futuresapp.util.JsonLongConnectionUtil;
import com.teltavan.futuresapp.util.MathUtil;
import com.teltavan.futuresapp.view.quotedetail.kline.QuoteKLineView;
import com.teltavan.futuresapp.view.quotedetail.kline.QuoteKLineView.KLineInnerDataStruct;
import com.teltavan.futuresapp.view.quotedetail.timeline.QuoteTimelineView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.quote.QuoteData;
import stub.quote.QuoteHttpServer;

@RunWith(RobolectricTestRunner.class)
public class QuoteDetailChartTest {
    /**
     * Each test opens this instrument, and the same code keys the QuoteData lookups that the
     * assertions compare against.
     */
    private static final String CODE = "rb2501";

    @Before
    public void setUp() {
        // The application context singleton is bound to Robolectric's application before the
        // server starts or any screen is built.
        FQTApplicationContext.getInstance().init(RuntimeEnvironment.getApplication());
        QuoteHttpServer.start();
    }

    /**
     * Polls for up to 10 seconds. Each round idles the main looper so posted callbacks run, then
     * sleeps 10 ms so background work can progress. The closing assertion checks the condition
     * once more, so a timeout fails the test instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(true, condition.getAsBoolean());
    }

    /**
     * Every controller built by open() lands here, including a second screen opened within one
     * test, so tearDown closes them all.
     */
    private final List<ActivityController<QuoteDetailMainActivity>> opened = new ArrayList<>();

    /** Screens opened here are closed again, so the app's foreground count is left as found. */
    @After
    public void tearDown() {
        for (ActivityController<QuoteDetailMainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        QuoteHttpServer.stop();
    }

    /**
     * setup() drives the activity through create, start and resume. The instrument travels as an
     * intent extra with code, name, product and a price tick of 1.
     */
    private QuoteDetailMainActivity open() {
        InstrumentModel instrument = new InstrumentModel();
        instrument.setInstrumentCode(CODE);
        instrument.setInstrumentName("螺纹钢2501");
        instrument.setProductID("rb");
        instrument.setPriceTick(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteDetailMainActivity.class)
                .putExtra(QuoteDetailMainActivity.QUOTE_DETAIL_PARAMS_INSTRUMENT, instrument);
        ActivityController<QuoteDetailMainActivity> controller = Robolectric.buildActivity(QuoteDetailMainActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The last bars the K-line request returns, newest first, as fresh structs with MathUtil's MACD and KDJ. */
    static List<KLineInnerDataStruct> expected(List<QuoteData.Bar> bars) {
        List<KLineInnerDataStruct> list = new ArrayList<>();
        // Walks from the newest bar down to index max(0, size - KLINE_REQUEST_COUNT), so at most
        // that many bars are kept, newest first. For example, 300 bars with a count of 100 keep
        // indices 299 down to 200; fewer bars than the count keep them all.
        for (int i = bars.size() - 1; i >= Math.max(0, bars.size() - QuoteKLineView.KLINE_REQUEST_COUNT); i--) {
            QuoteData.Bar bar = bars.get(i);
            KLineInnerDataStruct item = new KLineInnerDataStruct();
            item.klineData.setOpen((float) bar.open);
            item.klineData.setClose((float) bar.close);
            item.klineData.setHigh((float) bar.high);
            item.klineData.setLow((float) bar.low);
            item.klineData.setSettlementPrice((float) bar.settlement);
            item.klineData.setVolumn(bar.volume);
            list.add(item);
        }
        // The indicators are computed on the newest-first list, in the same order the view holds.
        // These periods must match the screen's own calculation, or the 1e-4 comparisons fail.
        MathUtil.calculateMACD(list, 12, 26, 9);
        MathUtil.calculateKDJ(list, 9);
        return list;
    }

    /**
     * Sizes must match exactly. Bar data is compared with equals, while the float indicators allow
     * a 1e-4 difference.
     */
    static void assertShown(List<KLineInnerDataStruct> expected, List<KLineInnerDataStruct> shown) {
        assertEquals(expected.size(), shown.size());
        for (int i = 0; i < expected.size(); i++) {
            KLineInnerDataStruct e = expected.get(i);
            KLineInnerDataStruct a = shown.get(i);
            assertEquals(e.klineData, a.klineData);
            assertEquals(e.macdData.dif, a.macdData.dif, 1e-4f);
            assertEquals(e.macdData.dea, a.macdData.dea, 1e-4f);
            assertEquals(e.macdData.bar, a.macdData.bar, 1e-4f);
            assertEquals(e.kdjData.k, a.kdjData.k, 1e-4f);
            assertEquals(e.kdjData.d, a.kdjData.d, 1e-4f);
            assertEquals(e.kdjData.j, a.kdjData.j, 1e-4f);
        }
    }

    @Test
    public void opensOnTheTimeshareAndHoldsFiveMinuteBarsWithMathUtilsIndicators() throws Exception {
        QuoteDetailMainActivity activity = open();
        assertEquals(View.VISIBLE, activity.quoteDaylineView.getVisibility());
        QuoteTimelineView timeline = activity.quoteDaylineView;
        // Waits for both a non-empty minute list and a positive pre-settlement price, since the
        // checks below need both.
        waitFor(() -> !timeline.getMinuteList().isEmpty() && timeline.getPreSettlementPrice() > 0);
        List<QuoteData.Bar> timeshare = QuoteData.getInstance().getTimeshare(CODE);
        assertEquals(timeshare.size(), timeline.getMinuteList().size());
        for (int i = 0; i < timeshare.size(); i++) {
            // The close is compared with a delta of 0, so minute closes must match the served data
            // exactly, in the same order.
            assertEquals(timeshare.get(i).close, timeline.getMinuteList().get(i).getClose(), 0);
            assertEquals(timeshare.get(i).minuteIndex, timeline.getMinuteList().get(i).getMinuteDataIndex());
        }
        assertEquals(QuoteData.getInstance().snapshot(CODE).getDouble("preSettlementPrice"), timeline.getPreSettlementPrice(), 1e-3);

        // The K-line loads even while the timeline is the visible chart; a fresh screen with no
        // stored period starts on 5-minute bars.
        waitFor(() -> !activity.quoteKLineView.getKLineData().isEmpty());
        assertSame(KLineType.KLineType_5Minute, activity.quoteKLineView.getKLineType());
        assertShown(expected(QuoteData.getInstance().getKLine(CODE, 5)), activity.quoteKLineView.getKLineData());
    }

    @Test
    public void periodChoiceIsStoredAndShowsDayBarsAndGraphTypeSwitchesBack() throws Exception {
        QuoteDetailMainActivity activity = open();
        activity.periodSelectImage.performClick();
        // The period dialog's items follow KLineType order, so the day entry's index is its
        // ordinal.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int day = KLineType.KLineType_Day.ordinal();
        assertEquals("日线", items.getAdapter().getItem(day));
        items.performItemClick(items.getAdapter().getView(day, null, items), day, day);

        // The choice is written to the private operation preferences. The default of 0 makes this
        // fail if nothing was stored.
        assertEquals(100, activity.getSharedPreferences(FQTConst.PRIVATE_OPERATION_PREFERENCE_SPNAME, Context.MODE_PRIVATE)
                .getInt(FQTConst.PRIVATE_OPERATION_PREFERENCE_SELECTED_KLINE_PERIOD, 0));
        assertEquals(View.VISIBLE, activity.quoteKLineView.getVisibility());
        assertEquals("K线", activity.graphType.getText().toString());
        waitFor(() -> !activity.quoteKLineView.getKLineData().isEmpty());
        assertShown(expected(QuoteData.getInstance().getKLine(CODE, QuoteData.KTYPE_DAY)), activity.quoteKLineView.getKLineData());

        // the title's graph type goes back to the timeline; a new screen starts with the stored period
        activity.graphType.performClick();
        assertEquals(View.VISIBLE, activity.quoteDaylineView.getVisibility());
        assertEquals(View.GONE, activity.quoteKLineView.getVisibility());
        assertEquals("分时", activity.graphType.getText().toString());
        // A second screen, opened without any click, starts on day bars, which shows the stored
        // period is read when a screen opens.
        assertSame(KLineType.KLineType_Day, open().quoteKLineView.getKLineType());
    }

    @Test
    public void pushedPartialBarReplacesTheLastBarAndTheNextOneIsAppended() throws Exception {
        QuoteDetailMainActivity activity = open();
        waitFor(() -> !activity.quoteKLineView.getKLineData().isEmpty());
        // A new list, so the appended bar does not go into the list that getKLine returned.
        List<QuoteData.Bar> bars = new ArrayList<>(QuoteData.getInstance().getKLine(CODE, 5));
        // the last bar moves up 20, then the next 5-minute bar opens
        QuoteData.Bar last = bars.get(bars.size() - 1);
        last.close += 20;
        last.high = Math.max(last.high, last.close);
        QuoteData.Bar next = new QuoteData.Bar();
        next.ktype = 5;
        next.date = last.date;
        // The next bar keeps the date and trading day and moves the time field on by 5, one
        // 5-minute step.
        next.time = last.time + 5;
        next.tradingDay = last.tradingDay;
        // A flat bar at the moved close, with a volume of 7.
        next.open = next.high = next.low = next.close = next.settlement = last.close;
        next.volume = 7;
        bars.add(next);
        // The modified last bar is pushed first and should replace the shown last bar; then the
        // new one should be appended, giving exactly the expected(bars) list.
        for (QuoteData.Bar pushed : new QuoteData.Bar[]{last, next}) {
            JSONObject data = new JSONObject().put("instrumentID", CODE).put("type", "0")
                    .put("partialkline", new JSONObject().put("5", new JSONArray().put(QuoteData.toJson(pushed))));
            JsonPushInstrumentPartialKLineMessage message = new JsonPushInstrumentPartialKLineMessage(0);
            // The message is decoded from a JSON envelope rather than filled field by field, so
            // its decoding is exercised too.
            message.decodeResponse(new JSONObject().put("command", 55).put("result", 0).put("compressed", 0).put("data", data));
            EventBusWrapper.post(message);
        }
        // A single idle runs whatever the posts queued on the main looper before the bars are
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(expected(bars), activity.quoteKLineView.getKLineData());

        // after a reconnect the open screen registers its instrument on the new session, so pushes go on
        QuoteData.Session session = QuoteData.getInstance().newSession();
        FQTApplicationContext.getInstance().setCurrentSessionID(session.id);
        JsonLongConnectionUtil.sendLongConnectionEvent(JsonLongConnectionStatus.LongConnectionStatus_Connected);
        waitFor(() -> session.registered.contains(CODE));
    }
}
