package com.teltavan.futuresapp.view.quotedetail.kline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import lombok.Data;

/**
 * 行情详情中的K线图
 */
public class QuoteKLineView extends LinearLayout {

    public QuoteKLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * K线图中一根K线及其全部指标值。未计算的EMA类数值为负，其余指标以needRecalculate为真表示待计算。
     */
    public static class KLineInnerDataStruct {
        public KLineData klineData = new KLineData();
        public MACDData macdData = new MACDData();
        public EMAData emaData = new EMAData();
        public KDJData kdjData = new KDJData();
        public RSIData rsiData = new RSIData();
        public VRData vrData = new VRData();
        public BolingerData bolingerData = new BolingerData();
        public SMAData smaData = new SMAData();
        public WRData wrData = new WRData();
        public OBVData obvData = new OBVData();
        public DMIData dmiData = new DMIData();
        public boolean isPeak;
        public boolean isValley;
    }

    @Data
    public static class KLineData {
        private float open;
        private float close;
        private float high;
        private float low;
        private float settlementPrice;
        private long volumn;
    }

    public static class MACDData {
        public float shortEma = -1;
        public float longEma = -1;
        public boolean needRecalculateShortEma;
        public boolean needRecalculateLongEma;
        public boolean isNeedRecalculateDif = true;
        public float dif = -1;
        public float dea;
        public float bar;
    }

    public static class EMAData {
        public float[] emas = {-1, -1, -1, -1, -1};
        public boolean needRecalculate;
    }

    public static class KDJData {
        public float k;
        public float d;
        public float j;
        public float rsv;
    }

    public static class RSIData {
        public boolean needRecalculate = true;
        public float rsi07;
        public float rsi14;
    }

    public static class VRData {
        public boolean needRecalculate = true;
        public float vr;
    }

    public static class BolingerData {
        public boolean needRecalculate = true;
        public float ma;
        public float md;
        public float mb;
        public float up;
        public float dn;
    }

    public static class SMAData {
        public boolean needRecalculate = true;
        public float smaValue5;
        public float smaValue10;
        public float smaValue20;
        public float smaValue40;
        public float smaValue60;
    }

    public static class WRData {
        public boolean needRecalculate = true;
        public float wrValue;
    }

    public static class OBVData {
        public boolean needRecalculate = true;
        public long obvValue;
    }

    public static class DMIData {
        public boolean needRecalculate = true;
        public boolean isNoDM;
        public float plusDM;
        public float minusDM;
        public float TR;
        public float meanPlusDM;
        public float meanMinusDM;
        public float meanTR;
        public float PDI;
        public float MDI;
        public float dx;
        public float ADX;
        public float ADXR;
    }
}
