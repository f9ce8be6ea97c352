/*
 * Computes chart indicators (MACD, EMA, KDJ, RSI, VR, Bollinger bands, SMA, WR, OBV, DMI) in place
 * on a list of K-line bars, and also marks peaks and valleys and provides two number helpers.
 * Every list is ordered newest first: index 0 is the latest bar, and the bar before it in time
 * sits at index + 1. Recursive indicators therefore seed from the last element and walk toward 0.
 * Results are written into per-bar fields, and most methods skip bars already computed by checking
 * per-bar needRecalculate flags or negative sentinel values. The EMA-based methods set a bar's
 * flag again when its window ran past the oldest bar. Each public method reads only the bars'
 * K-line data and its own fields, so callers may run them in any combination.
 */
package com.teltavan.futuresapp.util;

import com.teltavan.futuresapp.view.quotedetail.kline.QuoteKLineView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */
public class MathUtil {

    /**
     * 计算macd
     * @param kkData
     * @param sEmaPeriod 快线
     * @param lEmaPeriod 慢线
     * @param mEmaPeriod DEA
     */
    public static void calculateMACD(List<QuoteKLineView.KLineInnerDataStruct> kkData, int sEmaPeriod, int lEmaPeriod, int mEmaPeriod){
        //以下是计算短线上的EMA
        //计算出短线使用的权数
        float shortRatio = 1 - (float)2/(sEmaPeriod+1);
        // Holds weights r, r², r³… for successively older bars, where r = (n−1)/(n+1). The list
        // stops once a power drops to 0.0001, so n = 12 gives r ≈ 0.846 and about 55 weights. A
        // period of 0 or 1 gives r ≤ 0, so there are no weights and the EMA equals the bar's
        // close.
        List<Float> weights = new ArrayList<Float>();
        for (float i = shortRatio; i > 0.0001f; i *= shortRatio) {
            weights.add( i);
        }

        //计算出如有新的EMA需要计算，则重新计算
        for (int i=0;i<kkData.size();i++){
            // Only bars whose shortEma is still negative (never computed) or that are flagged as
            // built from too few older bars are recomputed. The flag is cleared first and set
            // again below if the window is still short.
            if (kkData.get(i).macdData.shortEma < 0 || kkData.get(i).macdData.needRecalculateShortEma){
                kkData.get(i).macdData.needRecalculateShortEma = false;
                //计算短线EMA，重新计算
                double weightedSum = 0;
                double weightSum = 0;
                for (int k=0;k<weights.size();k++){
                    // Stops when bar i+1+k would lie past the end of the list, meaning the series
                    // has run out of older bars.
                    if (kkData.size()-1 < i+1+k){
                        //如果新算法中发现数据不足，则先暂时不进行下面的运算。待有新数据来后，再做算法
                        kkData.get(i).macdData.needRecalculateShortEma = true;
                        break;
                    }
                    weightedSum += weights.get(k)*kkData.get(i+k+1).klineData.getClose();
                    weightSum += weights.get(k);
                }
                // Takes a normalised weighted mean: the current close has weight 1 and the older
                // closes take the powers of r. For example, with only one older bar, EMA =
                // (close_i + r·close_{i+1}) / (1 + r).
                double sEma = (weightedSum+kkData.get(i).klineData.getClose()) / (weightSum+1);
                kkData.get(i).macdData.shortEma = (float)sEma;
            }
        }

        //计算出长线使用的权数
        float longRatio = 1 - (float)2/(lEmaPeriod+1);
        // Rebuilds the same weight list for the long period; n = 26 gives r ≈ 0.926 and roughly
        // 120 weights.
        weights.clear();
        for (float i = longRatio; i > 0.0001f; i *= longRatio) {
            weights.add(i);
        }
        //计算出如有新的EMA需要计算，则重新计算
        for (int i=0;i<kkData.size();i++){
            // Applies the same sentinel-or-flag test and truncated weighted mean as the short EMA,
            // using longEma and its own flag.
            if (kkData.get(i).macdData.longEma < 0 || kkData.get(i).macdData.needRecalculateLongEma){
                kkData.get(i).macdData.needRecalculateLongEma = false;
                //计算长线EMA，重新计算
                double weightedSum = 0;
                double weightSum = 0;
                for (int k=0;k<weights.size();k++){
                    if (kkData.size()-1 < i+1+k){
                        //如果新算法中发现数据不足，则先暂时不进行下面的运算。待有新数据来后，再做算法
                        kkData.get(i).macdData.needRecalculateLongEma = true;
                        break;
                    }
                    weightedSum += weights.get(k)*kkData.get(i+k+1).klineData.getClose();
                    weightSum += weights.get(k);
                }
                double lEma = (weightedSum+kkData.get(i).klineData.getClose()) / (weightSum+1);
                kkData.get(i).macdData.longEma = (float)lEma;
            }
        }



        //计算出DIF
        for (int i=0;i<kkData.size();i++){
            //需要更新DIF
            if (kkData.get(i).macdData.isNeedRecalculateDif || kkData.get(i).macdData.dif < 0){
                // DIF is recomputed when flagged or while negative. If either EMA came from a
                // short window, the DIF flag is set so the next call redoes it.
                kkData.get(i).macdData.dif = kkData.get(i).macdData.shortEma - kkData.get(i).macdData.longEma;
                if(kkData.get(i).macdData.needRecalculateLongEma   //长线重新计算
                        || kkData.get(i).macdData.needRecalculateShortEma) //短线重新计算
                    kkData.get(i).macdData.isNeedRecalculateDif = true;//设置需要重新计算DIF
            }
        }



        //计算出DEA与BAR
        for (int i=kkData.size()-1;i>=0;i--){
            // DEA is rebuilt for every bar on each call, walking from the oldest bar (seeded at 0)
            // toward index 0: DEA_i = DEA_{i+1}·(m−1)/(m+1) + DIF_i·2/(m+1). With m = 9 that is
            // 0.8 of the older DEA plus 0.2 of the current DIF; the float DEA and DIF operands
            // keep the divisions from being integer divisions.
            if (i==kkData.size()-1) kkData.get(i).macdData.dea = 0;
            else kkData.get(i).macdData.dea = kkData.get(i+1).macdData.dea*(mEmaPeriod-1)/(mEmaPeriod+1) + kkData.get(i).macdData.dif * 2/(mEmaPeriod+1);
            // BAR is twice the gap between DIF and DEA, so DIF 0.5 and DEA 0.3 give 0.4.
            kkData.get(i).macdData.bar = 2 * (kkData.get(i).macdData.dif - kkData.get(i).macdData.dea);
        }

    }

    /**
     * 计算EMA 指数移动平均值。在移动平均值的的基础上对最近的数据加强了权重赋值。
     * @param kkData
     * @param p1
     * @param p2
     * @param p3
     * @param p4
     * @param p5
     */
    public static void calculateEMA(List<QuoteKLineView.KLineInnerDataStruct> kkData,int p1,int p2,int p3,int p4,int p5){
        // Each of up to five periods fills its own slot 0–4 of emaData.emas. A period of 0 or less
        // leaves that slot untouched.
        if (p1>0) calculateEMAExecute(kkData, p1, 0);
        if (p2>0) calculateEMAExecute(kkData, p2, 1);
        if (p3>0) calculateEMAExecute(kkData, p3, 2);
        if (p4>0) calculateEMAExecute(kkData, p4, 3);
        if (p5>0) calculateEMAExecute(kkData, p5, 4);
    }

    /**
     * Computes one EMA series into slot p_index using the same truncated, normalised weighting as
     * the MACD lines: weights r^k with r = (p−1)/(p+1), kept down to 0.0001, applied to older
     * closes, with the current close weighted 1.
     */
    private static void calculateEMAExecute(List<QuoteKLineView.KLineInnerDataStruct> kkData,int p,int p_index){
        //计算出使用的权数
        float ratio = 1 - (float)2/(p+1);
        List<Float> weights = new ArrayList<Float>();
        for (float i = ratio; i > 0.0001f; i *= ratio) {
            weights.add( i);
        }

        //计算出如有新的EMA需要计算，则重新计算
        for (int i=0;i<kkData.size();i++){
            // A negative slot value marks it as not computed. Each slot has its own needRecalculate
            // flag.
            if (kkData.get(i).emaData.emas[p_index] < 0 || kkData.get(i).emaData.needRecalculate[p_index]){
                kkData.get(i).emaData.needRecalculate[p_index] = false;
                //计算EMA，重新计算
                double weightedSum = 0;
                double weightSum = 0;
                for (int k=0;k<weights.size();k++){
                    // A bar near the oldest end uses only the older bars that exist and stays
                    // flagged, so the next call recomputes it.
                    if (kkData.size()-1 < i+1+k){
                        //如果新算法中发现数据不足，则先暂时不进行下面的运算。待有新数据来后，再做算法
                        kkData.get(i).emaData.needRecalculate[p_index] = true;
                        break;
                    }
                    weightedSum += weights.get(k)*kkData.get(i+k+1).klineData.getClose();
                    weightSum += weights.get(k);
                }
                double lEma = (weightedSum+kkData.get(i).klineData.getClose()) / (weightSum+1);
                kkData.get(i).emaData.emas[p_index] = (float)lEma;
            }
        }

    }


    /**
     * 计算KDJ
     * @param kkData
     * @param period 移动天数
     */
    public static void calculateKDJ(List<QuoteKLineView.KLineInnerDataStruct> kkData,int period){
        // Returns early on an empty list, because the seed below reads the last element.
        if (kkData.isEmpty()) return;
        //最后一根K线的KDJ为50
        QuoteKLineView.KLineInnerDataStruct lastTItemData = kkData.get(kkData.size()-1);
        // The oldest bar has no predecessor, so K, D and J are seeded at 50; its RSV is never
        // computed.
        lastTItemData.kdjData.k = 50;
        lastTItemData.kdjData.d = 50;
        lastTItemData.kdjData.j = 50;

        // Fills RSV first for every bar except the oldest; the smoothing loop below then reads it
        // from older bars to newer.
        for (int i=kkData.size()-2;i>=0;i--) kkData.get(i).kdjData.rsv = calculateRSV(kkData, i, period);	//最近n天的RSV值

        for (int i=kkData.size()-2;i>=0;i--)
        {
            QuoteKLineView.KLineInnerDataStruct itemData = kkData.get(i);
            QuoteKLineView.KLineInnerDataStruct yItemData = kkData.get(i + 1);
            // K and D give weight 1/3 to the new value and 2/3 to the older bar's value, and J =
            // 3K − 2D. For example, RSV 80 after K = D = 50 gives K = 60, D ≈ 53.33 and J ≈ 73.33.
            itemData.kdjData.k = (itemData.kdjData.rsv+2*yItemData.kdjData.k)/3;
            itemData.kdjData.d = (itemData.kdjData.k+2*yItemData.kdjData.d)/3;
            itemData.kdjData.j = 3*itemData.kdjData.k-2*itemData.kdjData.d;
        }
    }

    /**
     * Returns, as a percentage, where bar iIndex's close sits in the high-low range of the period
     * bars starting at iIndex and going back in time (fewer bars near the oldest end). The
     * extremes start at 0 and 1000000 and are replaced by the bars' highs and lows.
     */
    private static float calculateRSV(List<QuoteKLineView.KLineInnerDataStruct> kkData,int iIndex,int period) {
        float maxR = 0;
        float minR = 1000000;
        for (int i = iIndex;i < kkData.size() && i < iIndex+period;i++) {
            QuoteKLineView.KLineInnerDataStruct itemData = kkData.get(i);
            if (itemData.klineData.getLow() < minR) minR = itemData.klineData.getLow();
            if (itemData.klineData.getHigh() > maxR) maxR = itemData.klineData.getHigh();
        }
        float offset = maxR - minR;
        // A range under 0.001 returns 100 instead of dividing. Otherwise, for example, high 110,
        // low 90 and close 105 give (105−90)/20·100 = 75.
        if (Math.abs(offset)<0.001) return 100;
        else {
            return (kkData.get(iIndex).klineData.getClose() - minR) / offset * 100 ;
        }
    }

    /**
     * 计算RSI 相对强弱指标
     * @param kkData
     * @param rsi1Period 天数
     * @param rsi2Period 天数
     */
    public static void calculateRSI(List<QuoteKLineView.KLineInnerDataStruct> kkData,int rsi1Period,int rsi2Period){
        // Only flagged bars are computed, and their flag is cleared; both RSI values use the same
        // loop with different window lengths.
        for (int i=0;i<kkData.size();i++) {
            QuoteKLineView.KLineInnerDataStruct itemData = kkData.get(i);
            if (itemData.rsiData.needRecalculate){
                itemData.rsiData.needRecalculate = false;
                //计算出RSI1
                float t = 0;
                float s = 0;
                // Covers rsi1Period bars from i toward older bars, comparing each bar's settlement
                // price with the next older bar's. Rises add to t and falls add to s. The oldest
                // bar of the list has no older neighbour and adds nothing.
                for (int k = i;k<kkData.size() && k < i+rsi1Period;k++) {
                    QuoteKLineView.KLineInnerDataStruct windowItemData = kkData.get(k);
                    QuoteKLineView.KLineInnerDataStruct olderItemData = null;
                    if (k + 1 < kkData.size()) olderItemData = kkData.get(k+1);
                    if (olderItemData==null) continue;
                    if (olderItemData.klineData.getSettlementPrice() < windowItemData.klineData.getSettlementPrice()) t += windowItemData.klineData.getSettlementPrice() - olderItemData.klineData.getSettlementPrice();
                    else if (olderItemData.klineData.getSettlementPrice() > windowItemData.klineData.getSettlementPrice()) s += olderItemData.klineData.getSettlementPrice() - windowItemData.klineData.getSettlementPrice();
                }
                // With no rise and no fall in the window RSI is 50.
                itemData.rsiData.rsi07 = s+t > 0 ? t / (s+t) * 100 : 50;

                //计算出RSI2
                float t2 = 0;
                float s2 = 0;
                for (int k = i;k<kkData.size() && k < i+rsi2Period;k++) {
                    QuoteKLineView.KLineInnerDataStruct windowItemData = kkData.get(k);
                    QuoteKLineView.KLineInnerDataStruct olderItemData = null;
                    if (k + 1 < kkData.size()) olderItemData = kkData.get(k+1);
                    if (olderItemData==null) continue;
                    if (olderItemData.klineData.getSettlementPrice() < windowItemData.klineData.getSettlementPrice()) t2 += windowItemData.klineData.getSettlementPrice() - olderItemData.klineData.getSettlementPrice();
                    else if (olderItemData.klineData.getSettlementPrice() > windowItemData.klineData.getSettlementPrice()) s2 += olderItemData.klineData.getSettlementPrice() - windowItemData.klineData.getSettlementPrice();
                }
                // Applies the same ratio to the second window: rises summing to 3 and falls
                // summing to 1 give 3/4·100 = 75.
                itemData.rsiData.rsi14 = s2+t2 > 0 ? t2 / (s2+t2) * 100 : 50;
            }
        }
    }

    /**
     * 计算VR
     * @param kkData
     * @param vrPeriod 天数
     */
    public static void calculateVR(List<QuoteKLineView.KLineInnerDataStruct> kkData,int vrPeriod){
        for (int i=0;i<kkData.size();i++) {
            QuoteKLineView.KLineInnerDataStruct itemData = kkData.get(i);
            // Computes each flagged bar once and clears its flag.
            if (itemData.vrData.needRecalculate){
                itemData.vrData.needRecalculate = false;

                float av=0;
                float bv=0;
                float cv=0;
                // Covers vrPeriod bars from i toward older ones. A bar's volume goes to av when
                // its close is above the older bar's by more than 0.001, to bv when below by more
                // than 0.001, and to cv otherwise. The oldest bar of the list is skipped.
                for (int k = i;k<kkData.size() && k < i+vrPeriod;k++) {
                    QuoteKLineView.KLineInnerDataStruct windowItemData = kkData.get(k);
                    QuoteKLineView.KLineInnerDataStruct olderItemData = null;
                    if (k + 1 < kkData.size()) olderItemData = kkData.get(k+1);
                    if (olderItemData==null) continue;
                    if (olderItemData.klineData.getClose() < windowItemData.klineData.getClose() && Math.abs(olderItemData.klineData.getClose() - windowItemData.klineData.getClose()) > 0.001) av += windowItemData.klineData.getVolumn();
                    else if (olderItemData.klineData.getClose() > windowItemData.klineData.getClose() && Math.abs(olderItemData.klineData.getClose()-windowItemData.klineData.getClose()) > 0.001) bv += windowItemData.klineData.getVolumn();
                    else cv += windowItemData.klineData.getVolumn();
                }
                // Flat volume counts half on each side: VR = (av + cv/2)/(bv + cv/2)·100, capped
                // at 1000. For example, av 300, bv 100 and cv 200 give 400/200·100 = 200. With no
                // falling or flat volume the denominator is empty, so VR takes the cap of 1000.
                if (bv+cv > 0) {
                    itemData.vrData.vr = (av+cv/2) / (bv+cv/2) * 100;
                    if (itemData.vrData.vr>1000) itemData.vrData.vr = 1000;
                } else {
                    itemData.vrData.vr = 1000;
                }
            }
        }
    }


    /**
     * For each flagged bar, computes a bolPeriod mean (ma) and population standard deviation (md)
     * of closes, a separate maPeriod mean (mb), and bands up/dn at mb ± mdtms·md. Windows run from
     * the bar toward older bars and shrink near the oldest end.
     */
    public static void calculateBolinger(List<QuoteKLineView.KLineInnerDataStruct> kkData,int bolPeriod,int maPeriod,int mdtms){
        for (int i=0;i<kkData.size();i++) {
            QuoteKLineView.KLineInnerDataStruct itemData = kkData.get(i);
            if (itemData.bolingerData.needRecalculate){
                itemData.bolingerData.needRecalculate = false;
                //先算出MA
                float numerator = 0 ;
                float numbers = 0;
                for (int k = i;k<kkData.size() && k < i+bolPeriod;k++) {
                    QuoteKLineView.KLineInnerDataStruct windowItemData = kkData.get(k);
                    numbers ++;
                    numerator += windowItemData.klineData.getClose();
                }
                float bollingerModuleAverage = numerator / numbers;
                itemData.bolingerData.ma = bollingerModuleAverage;

                //计算出MD
                float 	sumOfTheSquareOfTheDifference = 0;
                for (int k = i;k<kkData.size() && k < i+bolPeriod;k++) {
                    QuoteKLineView.KLineInnerDataStruct windowItemData = kkData.get(k);
                    sumOfTheSquareOfTheDifference += (windowItemData.klineData.getClose()-bollingerModuleAverage) * (windowItemData.klineData.getClose()-bollingerModuleAverage);
                }
                // Dividing by the bar count rather than count − 1 gives the population deviation.
                // For example, closes 10, 12 and 14 give ma 12 and md = √(8/3) ≈ 1.63; with mb 12
                // and mdtms 2, up ≈ 15.27 and dn ≈ 8.73.
                float bollingerModuleDifference = (float)Math.sqrt(sumOfTheSquareOfTheDifference/numbers);
                itemData.bolingerData.md = bollingerModuleDifference;

                //计算出MB
                float numerator2 = 0;
                float numbers2 = 0;
                for (int k = i;k<kkData.size() && k < i+maPeriod;k++) {
                    QuoteKLineView.KLineInnerDataStruct windowItemData = kkData.get(k);
                    numbers2 ++;
                    numerator2 += windowItemData.klineData.getClose();
                }
                float bollingerMb = numerator2 / numbers2;
                itemData.bolingerData.mb = bollingerMb;

                // The bands are centred on mb, not ma, so the MA period and the deviation period
                // can differ.
                itemData.bolingerData.up = itemData.bolingerData.mb + mdtms * itemData.bolingerData.md;
                itemData.bolingerData.dn = itemData.bolingerData.mb - mdtms * itemData.bolingerData.md;
            }
        }
    }


    /**
     * Computes smoothed averages of the close for lengths 5, 10, 20, 40 and 60, each recursive:
     * value = (2·close + (n−2)·older value)/n.
     */
    public static void calculateSMA(List<QuoteKLineView.KLineInnerDataStruct> kkData){
        //找出最新的一条需要计算的数据项
        int startIndex = -1;
        // Scanning from the oldest end finds the oldest flagged bar. Everything from there to
        // index 0 is recomputed, because each value depends on the next older bar's value.
        for (int i=kkData.size()-1;i>=0;i--) {
            if (kkData.get(i).smaData.needRecalculate) {
                startIndex = i;
                break;
            }
        }
        if (startIndex<0) return;

        for (int i=startIndex;i>=0;i--){
            QuoteKLineView.KLineInnerDataStruct item = kkData.get(i);
            item.smaData.needRecalculate = false;
            // The oldest bar of the list seeds all five averages with its own close.
            if (i==kkData.size()-1) {
                item.smaData.smaValue5 = item.klineData.getClose();
                item.smaData.smaValue10 = item.klineData.getClose();
                item.smaData.smaValue20 = item.klineData.getClose();
                item.smaData.smaValue40 = item.klineData.getClose();
                item.smaData.smaValue60 = item.klineData.getClose();
            }
            else {
                // Bars older than startIndex keep their stored averages, which seed the recursion
                // here. For length 5, a close of 20 after an average of 10 gives (40 + 30)/5 = 14.
                QuoteKLineView.KLineInnerDataStruct before_item = kkData.get(i + 1);
                //ma5
                item.smaData.smaValue5 = (item.klineData.getClose() * 2 + before_item.smaData.smaValue5 * 3)/5;
                //ma10
                item.smaData.smaValue10 = (item.klineData.getClose() * 2 + before_item.smaData.smaValue10 * 8)/10;
                //ma20
                item.smaData.smaValue20 = (item.klineData.getClose() * 2 + before_item.smaData.smaValue20 * 18)/20;
                //ma40
                item.smaData.smaValue40 = (item.klineData.getClose() * 2 + before_item.smaData.smaValue40 * 38)/40;
                //ma60
                item.smaData.smaValue60 = (item.klineData.getClose() * 2 + before_item.smaData.smaValue60 * 58)/60;
            }
        }
    }

    /**
     * Computes Williams %R over wrPeriod bars from i toward older ones: how far the close sits
     * below the window high, as a percentage of the window range. The high and low start at 0 and
     * 1000000.
     */
    public static void calculateWR(List<QuoteKLineView.KLineInnerDataStruct> kkData, int wrPeriod){
        for (int i=0;i<kkData.size();i++) {
            QuoteKLineView.KLineInnerDataStruct itemData = kkData.get(i);
            if (itemData.wrData.needRecalculate) {
                itemData.wrData.needRecalculate = false;
                float WH = 0;
                float WL = 1000000;
                for (int k = i;k<kkData.size()&&k<i+wrPeriod;k++) {
                    QuoteKLineView.KLineInnerDataStruct windowItemData = kkData.get(k);
                    if (windowItemData.klineData.getHigh() > WH) WH = windowItemData.klineData.getHigh();
                    if (windowItemData.klineData.getLow() < WL) WL = windowItemData.klineData.getLow();
                }
                float offset = WH - WL;
                // A range under 0.001 gives 100. Otherwise, for example, high 110, low 90 and
                // close 95 give 15·100/20 = 75; values above 100 are capped.
                if (Math.abs(offset)<0.001) itemData.wrData.wrValue = 100;
                else {
                    itemData.wrData.wrValue = ((WH - itemData.klineData.getClose()) * 100) / offset;
                    if (itemData.wrData.wrValue>100) itemData.wrData.wrValue = 100;
                }
            }
        }

    }

    /**
     * Computes on-balance volume, rebuilding it for the whole list whenever any bar is flagged.
     */
    public static void calculateOBV(List<QuoteKLineView.KLineInnerDataStruct> kkData){
        long lastObvValue = 0;
        boolean needRecalculate = false;
        for (int i=0;i<kkData.size();i++){
            QuoteKLineView.KLineInnerDataStruct item = kkData.get(i);
            if (item.obvData.needRecalculate){
                needRecalculate = true;
                break;
            }
        }
        // An empty list has no flagged bar, so it returns here before the last element is read.
        if (!needRecalculate) return;

        // The oldest bar starts the running total with its own volume.
        lastObvValue = kkData.get(kkData.size()-1).klineData.getVolumn();
        kkData.get(kkData.size()-1).obvData.needRecalculate = false;
        kkData.get(kkData.size()-1).obvData.obvValue = lastObvValue;

        for (int i=kkData.size()-2;i>=0;i--){
            QuoteKLineView.KLineInnerDataStruct item = kkData.get(i);
            QuoteKLineView.KLineInnerDataStruct before_item = kkData.get(i+1);

            // Moving toward index 0, the volume is added on a close higher than the older bar's,
            // subtracted on a lower one, and left out on an equal one. For example, oldest volume
            // 100 followed by an up bar of 50 and a down bar of 30 gives 150, then 120.
            if (item.klineData.getClose() > before_item.klineData.getClose()) lastObvValue += item.klineData.getVolumn();
            else if (item.klineData.getClose() < before_item.klineData.getClose()) lastObvValue -= item.klineData.getVolumn();
            item.obvData.needRecalculate = false;
            item.obvData.obvValue = lastObvValue;
        }

    }

    /**
     * Computes the directional movement index in three passes that must run in this order: raw
     * +DM, −DM and TR per bar; then window means giving PDI, MDI and DX; then ADX and ADXR from
     * the DX values of older bars.
     */
    public static void calculateDMI(List<QuoteKLineView.KLineInnerDataStruct> kkData,int period,int adxPeriod){
        //找出最新的一条需要计算的数据项
        int startIndex = -1;
        // Scanning from index 0 finds the newest flagged bar. That bar and every older bar are
        // recomputed, and newer bars are left as they are.
        for (int i=0;i<kkData.size();i++) {
            if (kkData.get(i).dmiData.needRecalculate) {
                startIndex = i;
                break;
            }
        }
        if (startIndex<0) return;

        //先算出+DM与-DM
        for (int i=kkData.size()-1;i>=startIndex;i--){
            QuoteKLineView.KLineInnerDataStruct item = kkData.get(i);
            item.dmiData.needRecalculate = false;
            // Each bar is compared with the next older one; the oldest bar has none and gets zero
            // DM and TR.
            if (i<kkData.size()-1){
                QuoteKLineView.KLineInnerDataStruct before_item = kkData.get(i+1);
                // +DM is the rise of the high over the older bar's high, and −DM is the drop of
                // the low below the older bar's low. Each is clamped at 0, both can be positive at
                // once, and isNoDM marks a bar where both are 0.
                item.dmiData.plusDM = item.klineData.getHigh() - before_item.klineData.getHigh();	//上涨幅度，即+DM
                boolean noPlusDM = false;
                if (item.dmiData.plusDM <= 0){
                    item.dmiData.plusDM = 0;
                    noPlusDM = true;
                }

                item.dmiData.minusDM = before_item.klineData.getLow() - item.klineData.getLow();
                boolean noMinusDM = false;
                if (item.dmiData.minusDM <= 0) {
                    item.dmiData.minusDM = 0;
                    noMinusDM = true;
                }

                if (noPlusDM && noMinusDM) item.dmiData.isNoDM = true;
                else  item.dmiData.isNoDM = false;

                float barRange = Math.abs(item.klineData.getHigh() - item.klineData.getLow());
                float highGap =Math.abs(item.klineData.getHigh() - before_item.klineData.getClose());
                float lowGap = Math.abs(item.klineData.getLow() - before_item.klineData.getClose());
                // True range is the largest of the bar's own range and the gaps from its high and
                // low to the older close. For example, high 12, low 10 and older close 9 give
                // max(2, 3, 1) = 3.
                item.dmiData.TR = Math.max(Math.max(barRange,highGap),lowGap);
            } else {
                item.dmiData.plusDM = 0;
                item.dmiData.minusDM = 0;
                item.dmiData.TR = 0;
            }
        }

        //计算出标准+DM和标准-DM
        for (int i=kkData.size()-1;i>=startIndex;i--){
            QuoteKLineView.KLineInnerDataStruct item = kkData.get(i);
            if (i<kkData.size()-1) {

                int count = 0;

                float minusDMSum = 0;
                float plusDMSum = 0;
                float trSum = 0;
                // The window covers bars i to i+period inclusive, i.e. period + 1 bars, but stops
                // before the oldest bar, which has no DM or TR. The count is at least 1 because i
                // is never the oldest bar here.
                for (int k=i;k<=i+period && k < kkData.size()-1;k++){
                    QuoteKLineView.KLineInnerDataStruct windowItem = kkData.get(k);
                    minusDMSum += windowItem.dmiData.minusDM;
                    plusDMSum += windowItem.dmiData.plusDM;
                    trSum += windowItem.dmiData.TR;
                    count ++;
                }
                item.dmiData.meanMinusDM = minusDMSum / count;
                item.dmiData.meanPlusDM = plusDMSum / count;
                item.dmiData.meanTR = trSum / count;

                // PDI and MDI are the mean DMs as percentages of the mean TR, and DX = |PDI −
                // MDI|/(PDI + MDI)·100, so PDI 30 and MDI 10 give 50.
                item.dmiData.PDI = item.dmiData.meanPlusDM / item.dmiData.meanTR * 100;
                item.dmiData.MDI = item.dmiData.meanMinusDM / item.dmiData.meanTR * 100;

                item.dmiData.dx = Math.abs(item.dmiData.PDI - item.dmiData.MDI) / (item.dmiData.PDI + item.dmiData.MDI) * 100;
            } else {
                // The oldest bar gets zero PDI and MDI; its dx is not written in this pass.
                item.dmiData.PDI = 0;
                item.dmiData.MDI = 0;
            }
        }

        //计算ADX与ADXR
        for (int i=kkData.size()-1;i>=startIndex;i--){
            QuoteKLineView.KLineInnerDataStruct item = kkData.get(i);
            if (i<kkData.size()-1) {
                QuoteKLineView.KLineInnerDataStruct before_item = kkData.get(i + 1);

                int count = 0;
                float dxSum = 0;
                // ADX averages dx over bars i to i+adxPeriod inclusive, again excluding the oldest
                // bar, so it relies on the dx values written by the previous pass.
                for (int k=i;k<=i+adxPeriod && k < kkData.size()-1;k++){
                    QuoteKLineView.KLineInnerDataStruct windowItem = kkData.get(k);
                    count ++;
                    dxSum += windowItem.dmiData.dx;
                }
                item.dmiData.ADX = dxSum / count;

                // ADXR is the mean of this bar's dx and the next older bar's dx.
                item.dmiData.ADXR = (item.dmiData.dx + before_item.dmiData.dx) / 2;
            }
            else {
                item.dmiData.ADX = 0;
                item.dmiData.ADXR = 0;
            }
        }
    }

    /**
     * Marks bars in startIndex..endIndex as peaks or valleys by comparing each with up to
     * maxTunnel neighbours on each side. A bar is never both, because the valley test runs only
     * when the peak test fails.
     */
    public static void judgePeakValleyValue(List<QuoteKLineView.KLineInnerDataStruct> itemData, int startIndex, int endIndex, float tunnelPercent){
        // The tunnel width is the span times tunnelPercent, rounded half up, and it is computed
        // before endIndex is clamped; span 100 and 0.05 give (int)5.5 = 5. A width of 0 makes
        // every bar in range a peak, since both neighbour loops are skipped.
        int maxTunnel = (int)(Math.abs(startIndex-endIndex) * tunnelPercent + 0.5f);	//向左右取几个单位，来判断当前的值是最高点还是最低点
        if (endIndex>=itemData.size()) endIndex = itemData.size()-1;

        for (int i=startIndex;i<=endIndex;i++){
            QuoteKLineView.KLineInnerDataStruct item = itemData.get(i);
            item.isPeak = false;
            item.isValley = false;

            //先测试峰值
            boolean isExtreme = true;
            int offset;
            // Lower-index neighbours, down to startIndex, may equal the high, while higher-index
            // neighbours must be strictly lower. So of two equal adjacent highs, only the
            // higher-index bar becomes a peak.
            for (offset=1;i-offset>=startIndex && offset<=maxTunnel;offset++){
                if (!(itemData.get(i-offset).klineData.getHigh() <= item.klineData.getHigh())) {
                    isExtreme = false;
                    break;
                }

            }

            if (isExtreme) {
                for (offset=1;offset+i<=endIndex && offset<=maxTunnel;offset++){
                    if (!(itemData.get(i+offset).klineData.getHigh() < item.klineData.getHigh())) {
                        isExtreme = false;
                        break;
                    }
                }
            }

            if (isExtreme) {
                item.isPeak = true;
            } else {
                //测试低值
                isExtreme = true;
                // The valley's lower-index scan is bounded by index 0 rather than startIndex, so
                // it can compare with bars before the range; equal lows resolve the same way as
                // equal highs do for peaks.
                for (offset=1;i-offset>=0 && offset<=maxTunnel;offset++){
                    if (!(itemData.get(i-offset).klineData.getLow() >= item.klineData.getLow())) {
                        isExtreme = false;
                        break;
                    }

                }

                if (isExtreme) {
                    for (offset=1;offset+i<=endIndex && offset<=maxTunnel;offset++){
                        if (!(itemData.get(i+offset).klineData.getLow() > item.klineData.getLow())) {
                            isExtreme = false;
                            break;
                        }
                    }
                }

                if (isExtreme) {
                    item.isValley = true;
                }
            }
        }
    }

    /**
     * 根据最小变动价位来评估出小数点后的位数
     * @param number1
     * @return
     */
    public static byte numberDecimalPlaces(float number1){
        // Renders the tick size with three decimals and uses the position of its first non-zero
        // digit after the point as the count: 0.01 becomes "0.010" and gives 2, and 0.5 gives 1. A
        // string not starting with '0' (a value of 1 or more, or a negative value) gives 0, as
        // does a value that rounds to 0.000.
        String fs = String.format("%.3f", number1);
        int result = 0;
        for (int i=0;i<fs.length();i++){
            if (i == 0 && !String.valueOf(fs.charAt(i)).equals("0")) break;
            if (i>1 && !String.valueOf(fs.charAt(i)).equals("0")){
                //第一个非0数字的位置即小数位数
                result = i-1;
                break;
            }
        }

        return (byte)result;
    }

    /**
     * Reads the short's 16 bits as an unsigned value from 0 to 65535: negatives gain 65536, so −1
     * becomes 65535 and −32768 becomes 32768.
     */
    public static int getRoundedShortInt(short origin) {
        int result = origin;
        if (origin < 0) {
            result = origin + 65536;
        }
        return result;
    }
}
