/*
 * Tests how pushed minute bars are merged into the K-line and timeline charts, and how the K-line
 * view picks what each pane draws. A helper builds bars from a yyyymmdd trading day and a minute
 * index. Views are created on the Robolectric application, and drawing is captured by a Canvas
 * whose drawText only records each string. The tests check that older bars are dropped, that the
 * timeline keeps one trading day in minute order, that minutes are counted across midnight
 * sessions, and that modes stored in shared preferences change the drawn indicator labels and
 * high-low marks.
 */
package com.teltavan.futuresapp.view.quotedetail.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.teltavan.futuresapp.FQTConst;

import com.teltavan.futuresapp.model.quote.PushInstrumentMinuteKLineModel;
import com.teltavan.futuresapp.view.quotedetail.timeline.QuoteTimelineView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules of merging pushed bars into the charts.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteKLineViewTest {

    /**
     * Splits the yyyymmdd day into fields, so 20241115 gives year 2024, month 11, day 15. Minute
     * index m goes to hour 9 + m / 60 and minute m % 60, so index 75 is 10:15. Only the close is
     * set here; callers that need open, high or low set them afterwards.
     */
    private static PushInstrumentMinuteKLineModel bar(int tradingDay, int minuteIndex, double close) {
        PushInstrumentMinuteKLineModel bar = new PushInstrumentMinuteKLineModel();
        bar.setYear((short) (tradingDay / 10000));
        bar.setMonth((short) (tradingDay / 100 % 100));
        bar.setDay((short) (tradingDay % 100));
        bar.setHour((short) (9 + minuteIndex / 60));
        bar.setMinute((short) (minuteIndex % 60));
        bar.setTradingDay(tradingDay);
        bar.setMinuteDataIndex(minuteIndex);
        bar.setClose(close);
        return bar;
    }

    @Test
    public void olderBarNotHeldIsIgnored() {
        QuoteKLineView view = new QuoteKLineView(RuntimeEnvironment.getApplication(), null);
        view.setBars(Arrays.asList(bar(20241115, 15, 3001), bar(20241115, 20, 3002)));
        // Index 10 is older than both held bars (15 and 20) and not among them, so the merge
        // leaves the two bars as they were.
        view.mergeBars(Collections.singletonList(bar(20241115, 10, 3000)));
        assertEquals(2, view.getKLineData().size());
        // getKLineData lists the newest bar first: index 20 (close 3002) comes before index 15.
        assertEquals(3002f, view.getKLineData().get(0).klineData.getClose(), 0);
        assertEquals(3001f, view.getKLineData().get(1).klineData.getClose(), 0);
    }

    @Test
    public void timelineKeepsOneTradingDayInMinuteOrder() {
        QuoteTimelineView view = new QuoteTimelineView(RuntimeEnvironment.getApplication(), null);
        view.mergeMinutes(Arrays.asList(bar(20241115, 0, 1), bar(20241115, 2, 3)));
        // Index 1 is inserted between 0 and 2, index 2 replaces its close of 3 with 4, and the bar
        // of the earlier day 20241114 is dropped.
        view.mergeMinutes(Arrays.asList(bar(20241115, 1, 2), bar(20241115, 2, 4), bar(20241114, 5, 9)));
        List<Double> closes = new ArrayList<>();
        for (PushInstrumentMinuteKLineModel m : view.getMinuteList()) closes.add(m.getClose());
        assertEquals(Arrays.asList(1.0, 2.0, 4.0), closes);

        // A bar of a later trading day throws away the held day, leaving that bar alone.
        view.mergeMinutes(Collections.singletonList(bar(20241118, 0, 5)));
        assertEquals(1, view.getMinuteList().size());
        assertEquals(20241118, view.getMinuteList().get(0).getTradingDay());
    }

    @Test
    public void tradingMinutesCountSessionsPastMidnight() {
        // 21:00-01:00 crosses midnight and counts 240 minutes; the day sessions add 75 + 60 + 90 =
        // 225.
        assertEquals(240 + 225, QuoteTimelineView.calculateTradingMinutes(
                Arrays.asList("21:00-01:00", "09:00-10:15", "10:30-11:30", "13:30-15:00")));
    }

    /**
     * Lays the view out at 720 by 900 and draws it, returning every drawText string on its own
     * line so tests can count exact labels and prices.
     */
    private static String draw(QuoteKLineView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 900);
        StringBuilder texts = new StringBuilder();
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(text).append('\n');
            }
        });
        return texts.toString();
    }

    @Test
    public void storedModesChooseThePaneIndicatorsAndHighLowMarks() {
        QuoteKLineView view = new QuoteKLineView(RuntimeEnvironment.getApplication(), null);
        List<PushInstrumentMinuteKLineModel> bars = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            // Closes cycle 3000, 3003 up to 3018 every seven bars, and the high is close + 2, so
            // the highest high of the forty bars is 3020.
            PushInstrumentMinuteKLineModel bar = bar(20241115, i, 3000 + (i % 7) * 3);
            bar.setOpen(3001);
            bar.setHigh(bar.getClose() + 2);
            bar.setLow(bar.getClose() - 2);
            bars.add(bar);
        }
        view.setBars(bars);
        view.setPriceTick(1f);
        String drawn = draw(view);
        assertTrue(drawn.contains("MA5:") && drawn.contains("VOL:") && drawn.contains("DIF:"));
        // 3020 may already appear in the price scale, so this count is the baseline that the
        // high-low marks must exceed.
        int highTexts = Collections.frequency(Arrays.asList(drawn.split("\n")), "3020");

        // Stores BOLL for the upper pane, KDJ for the middle and 99, which is none of the named
        // modes, for the lower; the next draw shows VOL in its place.
        RuntimeEnvironment.getApplication().getSharedPreferences(FQTConst.PRIVATE_OPERATION_PREFERENCE_SPNAME, Context.MODE_PRIVATE).edit()
                .putInt(FQTConst.PRIVATE_OPERATION_PREFERENCE_UPPER_KLINE_MODE, QuoteKLineView.MAIN_MODE_BOLL)
                .putInt(FQTConst.PRIVATE_OPERATION_PREFERENCE_MIDDLE_KLINE_MODE, QuoteKLineView.SUB_MODE_KDJ)
                .putInt(FQTConst.PRIVATE_OPERATION_PREFERENCE_LOWER_KLINE_MODE, 99)
                .putBoolean(FQTConst.PRIVATE_OPERATION_PREFERENCE_ENABLE_KLINE_HIGHLOW, true).commit();
        // No setter is called between the two draws, so the new modes and the high-low switch are
        // taken from the preferences.
        drawn = draw(view);
        assertTrue(drawn.contains("UPPER:") && drawn.contains("K:") && drawn.contains("VOL:"));
        assertFalse(drawn.contains("MA5:") || drawn.contains("DIF:"));
        // besides the scale, peaks at the highest high (close 3018 + 2) are marked
        assertTrue(Collections.frequency(Arrays.asList(drawn.split("\n")), "3020") > highTexts);
    }
}
