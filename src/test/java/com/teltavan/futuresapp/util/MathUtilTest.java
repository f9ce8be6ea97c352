/*
 * Runs MathUtil's MACD, KDJ, RSI, Bollinger and decimal-place helpers on tiny bar lists and checks
 * every field each calculation writes into the bar structs. Each expected value can be rebuilt by
 * hand from three closes, so a change to a window, a seed or a smoothing step shows up as a number
 * mismatch.
 */
package com.teltavan.futuresapp.util;

import static org.junit.Assert.assertEquals;

import com.teltavan.futuresapp.view.quotedetail.kline.QuoteKLineView.KLineInnerDataStruct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Bars newest first, closes 11, 12, 10; high = close + 1, low = close - 1, settlement = close.
 * Expected values worked out by hand from the formulas.
 */
public class MathUtilTest {
    /**
     * Float results are compared with a tolerance of one thousandth.
     */
    private static final float EPS = 0.001f;

    /**
     * The struct already holds a klineData, and the helper fills in close, high, low and
     * settlement from each close, keeping the order given.
     */
    private static List<KLineInnerDataStruct> bars(float... closes) {
        List<KLineInnerDataStruct> list = new ArrayList<>();
        for (float close : closes) {
            KLineInnerDataStruct item = new KLineInnerDataStruct();
            item.klineData.setClose(close);
            item.klineData.setHigh(close + 1);
            item.klineData.setLow(close - 1);
            item.klineData.setSettlementPrice(close);
            list.add(item);
        }
        return list;
    }

    private static List<KLineInnerDataStruct> bars() {
        return bars(11, 12, 10);
    }

    @Test
    public void macdUsesPartialWindowsAndSmoothsDea() {
        List<KLineInnerDataStruct> data = bars();
        MathUtil.calculateMACD(data, 1, 3, 3);
        // long EMA of the newest bar: (11 + 0.5*12 + 0.25*10) / 1.75
        assertEquals(11.142857f, data.get(0).macdData.longEma, EPS);
        // DIF of bar 0: its short EMA is its own close, 11, minus the long EMA 11.142857, giving
        // -0.142857. Bar 1 gives 12 - 17/1.5 = 0.666667.
        assertEquals(-0.142857f, data.get(0).macdData.dif, EPS);
        assertEquals(0.666667f, data.get(1).macdData.dif, EPS);
        // DEA smooths DIF with weight 0.5 starting from the oldest bar's DIF of 0: bar 1 is
        // 0.5*0.666667 + 0.5*0 = 0.333333, and bar 0 is 0.5*(-0.142857) + 0.5*0.333333 = 0.095238.
        assertEquals(0.333333f, data.get(1).macdData.dea, EPS);
        assertEquals(0.095238f, data.get(0).macdData.dea, EPS);
        assertEquals(2 * (-0.142857f - 0.095238f), data.get(0).macdData.bar, EPS);
    }

    @Test
    public void kdjStartsAtFiftyOnTheOldestBar() {
        List<KLineInnerDataStruct> data = bars();
        MathUtil.calculateKDJ(data, 3);
        assertEquals(50f, data.get(2).kdjData.k, EPS);
        // RSV of bar 1 over bars 1-2: highest high 13, lowest low 9, giving (12-9)/(13-9) = 75.
        assertEquals(75f, data.get(1).kdjData.rsv, EPS);
        // K = 2/3 of the previous K plus 1/3 of RSV: 2/3*50 + 1/3*75 = 58.3333. D does the same
        // with K: 2/3*50 + 1/3*58.3333 = 52.7778.
        assertEquals(58.3333f, data.get(1).kdjData.k, EPS);
        assertEquals(52.7778f, data.get(1).kdjData.d, EPS);
        assertEquals(50f, data.get(0).kdjData.rsv, EPS);
        assertEquals(55.5556f, data.get(0).kdjData.k, EPS);
        assertEquals(53.7037f, data.get(0).kdjData.d, EPS);
        // J = 3K - 2D of the same bar
        assertEquals(59.2593f, data.get(0).kdjData.j, EPS);
    }

    @Test
    public void rsiAndBollingerOverShortWindows() {
        List<KLineInnerDataStruct> data = bars();
        MathUtil.calculateRSI(data, 2, 3);
        // Bar 0 over two changes: +2 from 10 to 12 and -1 from 12 to 11, so 2/(2+1) = 66.6667. Bar
        // 1 sees only the rise, giving 100.
        assertEquals(66.6667f, data.get(0).rsiData.rsi07, EPS);
        assertEquals(100f, data.get(1).rsiData.rsi07, EPS);
        // no rise and no fall in the window
        List<KLineInnerDataStruct> flat = bars(10, 10, 10);
        MathUtil.calculateRSI(flat, 2, 3);
        assertEquals(50f, flat.get(0).rsiData.rsi07, EPS);
        assertEquals(50f, flat.get(2).rsiData.rsi14, EPS);

        MathUtil.calculateBolinger(data, 3, 2, 2);
        // ma 11 is the mean of 11, 12 and 10, and md is their population deviation, sqrt(2/3) =
        // 0.816497.
        assertEquals(11f, data.get(0).bolingerData.ma, EPS);
        assertEquals(0.816497f, data.get(0).bolingerData.md, EPS);
        // mb 11.5 is the mean of 11 and 12. up and dn are 11.5 ± 2*0.816497.
        assertEquals(11.5f, data.get(0).bolingerData.mb, EPS);
        assertEquals(13.132993f, data.get(0).bolingerData.up, EPS);
        assertEquals(9.867007f, data.get(0).bolingerData.dn, EPS);
    }

    @Test
    public void decimalPlacesFollowThePriceTick() {
        assertEquals(2, MathUtil.numberDecimalPlaces(0.01f));
        assertEquals(1, MathUtil.numberDecimalPlaces(0.2f));
        assertEquals(0, MathUtil.numberDecimalPlaces(5f));
        // A whole tick, and also a tick as small as 0.0001, gives 0 decimal places.
        assertEquals(0, MathUtil.numberDecimalPlaces(0.0001f));
    }
}
