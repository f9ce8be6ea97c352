/*
 * Draws a candlestick chart for one contract in three stacked panes: prices with MA, EMA or BOLL
 * lines in the top 60%, and two indicator panes of 20% each. setInstrument reads the saved period,
 * registers for quote pushes, then calls loadKLine; the reply passes through onKLineLoaded into
 * setBars, which fills barList and kkData newest first and runs calculateIndicators. While the
 * view is attached, EventBus delivers reconnect events and bar pushes, and mergeBars folds the
 * pushed bars in. barList and kkData must keep the same length and order, because mergeBars
 * rebuilds kkData entries from barList by index. onDraw rereads the pane modes from
 * SharedPreferences on every pass.
 */
package com.teltavan.futuresapp.view.quotedetail.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.communicate.quoteJson.push.JsonPushInstrumentKLineMessage;
import com.teltavan.futuresapp.communicate.quoteJson.push.JsonPushInstrumentPartialKLineMessage;
import com.teltavan.futuresapp.event.JsonLongConnectionStatusChangeEvent;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;
import com.teltavan.futuresapp.model.quote.PushInstrumentMinuteKLineModel;
import com.teltavan.futuresapp.type.JsonLongConnectionStatus;
import com.teltavan.futuresapp.type.KLineType;
import com.teltavan.futuresapp.util.FutureQuoteHttpConnect;
import com.teltavan.futuresapp.util.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import lombok.Data;

/**
 * 行情详情中的K线图
 */
public class QuoteKLineView extends LinearLayout {
    private static final Logger LOGGER = Logger.getLogger("QuoteKLineView");

    // 主图指标（PRIVATE_OPERATION_PREFERENCE_UPPER_KLINE_MODE）
    public static final int MAIN_MODE_MA = 0;
    public static final int MAIN_MODE_EMA = 1;
    public static final int MAIN_MODE_BOLL = 2;
    // 副图指标（PRIVATE_OPERATION_PREFERENCE_MIDDLE_KLINE_MODE / LOWER_KLINE_MODE）
    public static final int SUB_MODE_VOL = 0;
    public static final int SUB_MODE_MACD = 1;
    public static final int SUB_MODE_KDJ = 2;
    public static final int SUB_MODE_RSI = 3;
    public static final int SUB_MODE_VR = 4;
    public static final int SUB_MODE_WR = 5;
    public static final int SUB_MODE_OBV = 6;
    public static final int SUB_MODE_DMI = 7;

    /**
     * The row index is the main mode. The first string is the pane title, and the rest label, in
     * order, the values that mainPaneValues returns for that mode.
     */
    private static final String[][] MAIN_MODE_NAMES = {
            {"MA", "MA5", "MA10", "MA20", "MA40", "MA60"},
            {"EMA", "EMA5", "EMA10", "EMA20", "EMA40", "EMA60"},
            {"BOLL", "MID", "UPPER", "LOWER"}};
    /**
     * Same layout for sub modes, labelling the values of subPaneValues in order. The MACD row's
     * third label names the bar column.
     */
    private static final String[][] SUB_MODE_NAMES = {
            {"VOL", "VOL"}, {"MACD", "DIF", "DEA", "MACD"}, {"KDJ", "K", "D", "J"}, {"RSI", "RSI7", "RSI14"},
            {"VR", "VR"}, {"WR", "WR"}, {"OBV", "OBV"}, {"DMI", "PDI", "MDI", "ADX", "ADXR"}};
    /**
     * Line n and its title label both use LINE_COLORS[n % 5], so each label matches the color of
     * its line.
     */
    private static final int[] LINE_COLORS = {0xFFFF9800, 0xFF2196F3, 0xFFE040FB, 0xFF4CAF50, 0xFF795548};
    /**
     * Candles and volume bars whose close is at or above the open use UP_COLOR; all others use
     * DOWN_COLOR.
     */
    private static final int UP_COLOR = 0xFFE53935;
    private static final int DOWN_COLOR = 0xFF009688;
    private static final int GRID_COLOR = 0xFF888888;

    public static final int KLINE_REQUEST_COUNT = 300; //每次请求的K线根数

    private String instrumentCode;
    /**
     * Default period, also used when the saved period code matches no constant.
     */
    private KLineType kLineType = KLineType.KLineType_5Minute;
    // 与kkData一一对应的原始K线，下标0为最新
    private final List<PushInstrumentMinuteKLineModel> barList = new ArrayList<>();
    private final List<KLineInnerDataStruct> kkData = new ArrayList<>();
    /**
     * Decimal places for price labels, used to build formats such as %.2f.
     */
    private int dot = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuoteKLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so drawing must be switched on here.
        setWillNotDraw(false);
        // 10 text units scaled into pixels. Elsewhere, row spacing is 1.3 times this size.
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public KLineType getKLineType() {
        return kLineType;
    }

    /**
     * 当前的K线数据，下标0为最新
     */
    public List<KLineInnerDataStruct> getKLineData() {
        // Returns the live list, not a copy, so changes made by the caller show on the next draw.
        return kkData;
    }

    /**
     * 显示合约的K线：注册行情推送，按保存的周期请求K线
     */
    public void setInstrument(String instrumentCode, float priceTick) {
        this.instrumentCode = instrumentCode;
        setPriceTick(priceTick);
        KLineType type = KLineType.valueOf(getIntSetting(FQTConst.PRIVATE_OPERATION_PREFERENCE_SELECTED_KLINE_PERIOD,
                KLineType.KLineType_5Minute.getValue()));
        // A saved code that matches no period gives null and falls back to five minutes.
        kLineType = type == null ? KLineType.KLineType_5Minute : type;
        registQuote();
        loadKLine();
    }

    private void registQuote() {
        try {
            FutureQuoteHttpConnect.quoteRegistQuote(getContext(), 1, false, Collections.singletonList(instrumentCode),
                    m -> LOGGER.info("注册行情推送:" + m.getResult()));
        } catch (JSONException e) {
            // A request that cannot be built is only logged, and loading continues.
            LOGGER.severe("注册行情推送出错了:" + e.getMessage());
        }
    }

    /**
     * 行情长连接重新连上后在新的会话上再注册当前合约，推送才会继续
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsonLongConnectionStatusChangeEvent(JsonLongConnectionStatusChangeEvent event) {
        // Connecting and Disconnected are ignored, and so is any event that arrives before an
        // instrument is set.
        if (event.getConnectionStatus() == JsonLongConnectionStatus.LongConnectionStatus_Connected && instrumentCode != null) {
            registQuote();
        }
    }

    /**
     * 切换K线周期并重新请求K线
     */
    public void setKLineType(KLineType kLineType) {
        // The new period is not saved to preferences, so setInstrument still restores the saved
        // period.
        this.kLineType = kLineType;
        loadKLine();
    }

    /**
     * 请求当前合约、当前周期的K线，分钟K线、日线、周线各用其请求
     */
    public void loadKLine() {
        // Clears the chart first so that bars of the old contract or period never show while the
        // reply is pending; meanwhile onDraw shows the no-data text.
        barList.clear();
        kkData.clear();
        invalidate();
        if (instrumentCode == null) return;
        // Captured so that onKLineLoaded can tell whether this reply is still the one wanted.
        final String code = instrumentCode;
        final KLineType type = kLineType;
        List<String> symbols = Collections.singletonList(code);
        try {
            if (type == KLineType.KLineType_Day) {
                FutureQuoteHttpConnect.JsonQuoteDayKLineMessage(getContext(), symbols, 0L, KLINE_REQUEST_COUNT,
                        m -> onKLineLoaded(code, type, m.getKLineMap()));
            } else if (type == KLineType.KLineType_Week) {
                FutureQuoteHttpConnect.JsonQuoteWeekKLineMessage(getContext(), symbols, 0L, KLINE_REQUEST_COUNT,
                        m -> onKLineLoaded(code, type, m.getKLineMap()));
            } else {
                FutureQuoteHttpConnect.JsonQuoteKLineMessage(getContext(), symbols, 0L, type, KLINE_REQUEST_COUNT,
                        m -> onKLineLoaded(code, type, m.getKLineMap()));
            }
        } catch (JSONException e) {
            LOGGER.severe("请求K线出错了:" + e.getMessage());
        }
    }

    private void onKLineLoaded(String code, KLineType type, Map<String, List<PushInstrumentMinuteKLineModel>> kLineMap) {
        // 应答到达前已切换了合约或周期
        if (!code.equals(instrumentCode) || type != kLineType) return;
        List<PushInstrumentMinuteKLineModel> bars = kLineMap.get(code);
        // A reply without an entry for this contract leaves the chart empty.
        setBars(bars == null ? new ArrayList<>() : bars);
    }

    /**
     * 设置价格的小数位数（由最小变动价位得出）
     */
    public void setPriceTick(float priceTick) {
        dot = MathUtil.numberDecimalPlaces(priceTick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscriptions are active only while the view is attached, so bars pushed while it is
        // detached are not merged.
        EventBusWrapper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusWrapper.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * 行情推送的K线（51），只取当前周期的K线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKLinePush(JsonPushInstrumentKLineMessage message) {
        if (message.getInstrumentID() == null || !message.getInstrumentID().equals(instrumentCode)) return;
        List<PushInstrumentMinuteKLineModel> bars = new ArrayList<>();
        for (PushInstrumentMinuteKLineModel bar : message.getKlineList()) {
            // A push can hold bars of several periods; only the bars matching the current period
            // are merged.
            if (bar.getKLineType() == kLineType.getValue()) bars.add(bar);
        }
        if (!bars.isEmpty()) mergeBars(bars);
    }

    /**
     * 行情推送的部分K线（55）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPartialKLinePush(JsonPushInstrumentPartialKLineMessage message) {
        // Partial pushes carry their period as a KLineType, which is compared directly with the
        // current one.
        if (message.getInstrumentID() == null || !message.getInstrumentID().equals(instrumentCode)
                || message.getPartialKLineType() != kLineType) return;
        mergeBars(message.getPartialKLineDataList());
    }

    /**
     * 由K线（旧的在前）生成K线图数据（新的在前），全部指标待计算
     */
    public static List<KLineInnerDataStruct> buildKLineData(List<PushInstrumentMinuteKLineModel> bars) {
        List<KLineInnerDataStruct> result = new ArrayList<>();
        // Walks backwards to reverse the order: bars [A oldest, B, C newest] become [C, B, A].
        for (int i = bars.size() - 1; i >= 0; i--) {
            result.add(toStruct(bars.get(i)));
        }
        return result;
    }

    private static KLineInnerDataStruct toStruct(PushInstrumentMinuteKLineModel bar) {
        KLineInnerDataStruct item = new KLineInnerDataStruct();
        // Prices are narrowed to float for drawing and for the indicator math.
        item.klineData.setOpen((float) bar.getOpen());
        item.klineData.setClose((float) bar.getClose());
        item.klineData.setHigh((float) bar.getHigh());
        item.klineData.setLow((float) bar.getLow());
        item.klineData.setSettlementPrice((float) bar.getSettlement());
        item.klineData.setVolumn(bar.getVolume());
        return item;
    }

    /**
     * 计算全部指标，只计算标记为待计算的K线
     */
    public static void calculateIndicators(List<KLineInnerDataStruct> data) {
        // The periods passed here match the labels in MAIN_MODE_NAMES and SUB_MODE_NAMES, for
        // example EMA 5 to 60 for the five EMA slots and RSI 7 and 14.
        MathUtil.calculateMACD(data, 12, 26, 9);
        MathUtil.calculateEMA(data, 5, 10, 20, 40, 60);
        MathUtil.calculateKDJ(data, 9);
        MathUtil.calculateRSI(data, 7, 14);
        MathUtil.calculateVR(data, 26);
        MathUtil.calculateBolinger(data, 20, 20, 2);
        MathUtil.calculateSMA(data);
        MathUtil.calculateWR(data, 10);
        MathUtil.calculateOBV(data);
        MathUtil.calculateDMI(data, 14, 6);
    }

    private static long barTime(PushInstrumentMinuteKLineModel bar) {
        // Packs the time as yyyyMMddHHmm digits so that comparing the longs orders bars by time;
        // on the same day, 09:05 adds 905 and 10:00 adds 1000.
        return ((bar.getYear() * 100L + bar.getMonth()) * 100 + bar.getDay()) * 10000 + bar.getHour() * 100 + bar.getMinute();
    }

    /**
     * 以新K线（旧的在前）全部替换当前K线
     */
    public void setBars(List<PushInstrumentMinuteKLineModel> bars) {
        // Both lists end up newest first: this loop reverses the bars into barList, and
        // buildKLineData reverses them into kkData, so entry i of each list describes the same
        // bar.
        barList.clear();
        for (int i = bars.size() - 1; i >= 0; i--) {
            barList.add(bars.get(i));
        }
        kkData.clear();
        kkData.addAll(buildKLineData(bars));
        // Every entry is new, so all indicators are computed from scratch.
        calculateIndicators(kkData);
        invalidate();
    }

    /**
     * 合入推送的K线（旧的在前）：同一时间的K线被替换，更新的K线追加在最新处，
     * 被替换的K线及其后各K线的指标重新计算
     */
    public void mergeBars(List<PushInstrumentMinuteKLineModel> bars) {
        for (PushInstrumentMinuteKLineModel bar : bars) {
            long time = barTime(bar);
            // Scans from the newest stored bar past every stored bar that is later than the pushed
            // one.
            int index = 0;
            while (index < barList.size() && barTime(barList.get(index)) > time) {
                index++;
            }
            // Example with stored times 10:05, 10:00 and 09:55. A push for 10:00 stops at index 1
            // and replaces that bar, and entries 1 and 0 are rebuilt. A push for 10:10 stops at
            // index 0 with no match and is prepended. A push for 09:57 stops at index 2 with no
            // match and is dropped.
            if (index < barList.size() && barTime(barList.get(index)) == time) {
                barList.set(index, bar);
                for (int i = index; i >= 0; i--) {
                    // Fresh structs reset the pending state, so the next calculateIndicators
                    // recomputes these entries.
                    kkData.set(i, toStruct(barList.get(i)));
                }
            } else if (index == 0) {
                // Also the path for the first bar when the lists are empty. Both lists grow
                // together so they stay aligned.
                barList.add(0, bar);
                kkData.add(0, toStruct(bar));
            }
        }
        // Runs once, after all pushed bars are merged.
        calculateIndicators(kkData);
        invalidate();
    }

    private int getIntSetting(String key, int defaultValue) {
        // Reads the preference on every call, including calls made during each onDraw.
        return getContext().getSharedPreferences(FQTConst.PRIVATE_OPERATION_PREFERENCE_SPNAME, Context.MODE_PRIVATE)
                .getInt(key, defaultValue);
    }

    private boolean isHighLowEnabled() {
        // High/low marks stay off unless the preference has been set.
        return getContext().getSharedPreferences(FQTConst.PRIVATE_OPERATION_PREFERENCE_SPNAME, Context.MODE_PRIVATE)
                .getBoolean(FQTConst.PRIVATE_OPERATION_PREFERENCE_ENABLE_KLINE_HIGHLOW, false);
    }

    private static float[] mainPaneValues(KLineInnerDataStruct item, int mode) {
        switch (mode) {
            case MAIN_MODE_EMA:
                // Returns the struct's own array, which callers only read.
                return item.emaData.emas;
            case MAIN_MODE_BOLL:
                // The order mid, upper, lower matches the MID, UPPER and LOWER labels.
                return new float[]{item.bolingerData.mb, item.bolingerData.up, item.bolingerData.dn};
            default:
                // MA mode, and any other value, falls through to the five moving averages.
                return new float[]{item.smaData.smaValue5, item.smaData.smaValue10, item.smaData.smaValue20,
                        item.smaData.smaValue40, item.smaData.smaValue60};
        }
    }

    private static float[] subPaneValues(KLineInnerDataStruct item, int mode) {
        switch (mode) {
            case SUB_MODE_MACD:
                return new float[]{item.macdData.dif, item.macdData.dea, item.macdData.bar};
            case SUB_MODE_KDJ:
                return new float[]{item.kdjData.k, item.kdjData.d, item.kdjData.j};
            case SUB_MODE_RSI:
                return new float[]{item.rsiData.rsi07, item.rsiData.rsi14};
            case SUB_MODE_VR:
                return new float[]{item.vrData.vr};
            case SUB_MODE_WR:
                return new float[]{item.wrData.wrValue};
            case SUB_MODE_OBV:
                return new float[]{item.obvData.obvValue};
            case SUB_MODE_DMI:
                return new float[]{item.dmiData.PDI, item.dmiData.MDI, item.dmiData.ADX, item.dmiData.ADXR};
            default:
                // Volume mode and unknown modes both show the bar's volume.
                return new float[]{item.klineData.getVolumn()};
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Line spacing used for titles and for pane tops.
        float textHeight = paint.getTextSize() * 1.3f;
        paint.setStyle(Paint.Style.FILL);
        // With no data, or before the view has a size, only the placeholder text is drawn.
        if (kkData.isEmpty() || width == 0) {
            paint.setColor(GRID_COLOR);
            canvas.drawText("暂无K线数据", textHeight, textHeight, paint);
            return;
        }
        // Each bar takes 7 dp. Example: a width of 1080 px at density 3 gives unit 21, maxCount 51
        // and a barWidth of about 21.18, so with 300 bars only the newest 51 are drawn.
        float unit = 7 * getResources().getDisplayMetrics().density;
        int maxCount = Math.max(1, (int) (width / unit));
        int count = Math.min(kkData.size(), maxCount);
        float barWidth = width / (float) maxCount;

        int mainMode = getIntSetting(FQTConst.PRIVATE_OPERATION_PREFERENCE_UPPER_KLINE_MODE, MAIN_MODE_MA);
        // An out-of-range saved mode falls back to MA; drawSubPane does the same for sub modes,
        // falling back to VOL.
        if (mainMode < 0 || mainMode >= MAIN_MODE_NAMES.length) mainMode = MAIN_MODE_MA;
        // The panes split the height at 60% and 80%: main pane, middle sub-pane, lower sub-pane.
        float mainBottom = height * 0.6f;
        drawMainPane(canvas, count, maxCount, barWidth, mainMode, textHeight, mainBottom);
        drawSubPane(canvas, count, barWidth, getIntSetting(FQTConst.PRIVATE_OPERATION_PREFERENCE_MIDDLE_KLINE_MODE, SUB_MODE_VOL),
                mainBottom, height * 0.8f, textHeight);
        drawSubPane(canvas, count, barWidth, getIntSetting(FQTConst.PRIVATE_OPERATION_PREFERENCE_LOWER_KLINE_MODE, SUB_MODE_MACD),
                height * 0.8f, height, textHeight);
    }

    private void drawMainPane(Canvas canvas, int count, int maxCount, float barWidth, int mode, float textHeight, float bottom) {
        // Leaves two text rows above the frame for the title lines.
        float top = textHeight * 2;
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        // The range is taken from the visible bars only.
        for (int i = 0; i < count; i++) {
            KLineInnerDataStruct item = kkData.get(i);
            max = Math.max(max, item.klineData.getHigh());
            min = Math.min(min, item.klineData.getLow());
            for (float v : mainPaneValues(item, mode)) {
                // Non-positive values count as not yet computed, such as the -1 starting value of
                // an EMA, and are kept out of the range.
                if (v > 0) {
                    max = Math.max(max, v);
                    min = Math.min(min, v);
                }
            }
        }
        String format = "%." + dot + "f";
        drawFrame(canvas, top, bottom, max, min, format);
        boolean highLow = isHighLowEnabled();
        if (highLow) {
            // Defaults to 5, which is passed on as 0.05.
            int percentage = getIntSetting(FQTConst.PRIVATE_OPERATION_PREFERENCE_KLINE_HIGHLOW_PERCENTAGE, 5);
            // 左右比较的根数按一屏的K线根数计
            MathUtil.judgePeakValleyValue(kkData, 0, maxCount - 1, percentage / 100f);
        }
        for (int i = 0; i < count; i++) {
            KLineInnerDataStruct item = kkData.get(i);
            // Bar 0, the newest, sits at the right edge at x = width - 0.5 × barWidth, and each
            // older bar sits one barWidth further left.
            float x = getWidth() - (i + 0.5f) * barWidth;
            float open = toY(item.klineData.getOpen(), max, min, top, bottom);
            float close = toY(item.klineData.getClose(), max, min, top, bottom);
            float high = toY(item.klineData.getHigh(), max, min, top, bottom);
            float low = toY(item.klineData.getLow(), max, min, top, bottom);
            // A bar whose open equals its close counts as up.
            paint.setColor(item.klineData.getClose() >= item.klineData.getOpen() ? UP_COLOR : DOWN_COLOR);
            canvas.drawLine(x, high, x, low, paint);
            // The body spans 80% of barWidth. Its height is at least 1 px, so a bar with open
            // equal to close still shows.
            canvas.drawRect(x - barWidth * 0.4f, Math.min(open, close), x + barWidth * 0.4f, Math.max(Math.max(open, close), Math.min(open, close) + 1), paint);
            if (highLow && item.isPeak) {
                paint.setColor(UP_COLOR);
                // The peak label goes above the high but is kept at least one text row below the
                // pane top.
                drawMark(canvas, String.format(format, item.klineData.getHigh()), x, Math.max(high - 2, top + paint.getTextSize()));
            } else if (highLow && item.isValley) {
                paint.setColor(DOWN_COLOR);
                // The valley label goes below the low but is kept above the pane bottom.
                drawMark(canvas, String.format(format, item.klineData.getLow()), x, Math.min(low + paint.getTextSize(), bottom - 2));
            }
        }
        // Lines are drawn after the candles so they lie on top.
        drawLines(canvas, count, barWidth, mode, true, max, min, top, bottom);
        // Title values come from the newest bar, kkData entry 0.
        drawTitle(canvas, MAIN_MODE_NAMES[mode], mainPaneValues(kkData.get(0), mode), format, textHeight, textHeight);
    }

    private void drawMark(Canvas canvas, String text, float x, float y) {
        float textWidth = paint.measureText(text);
        // Centers the text on x, but clamps it so it stays inside the view's width.
        canvas.drawText(text, Math.max(0, Math.min(x - textWidth / 2, getWidth() - textWidth)), y, paint);
    }

    private void drawSubPane(Canvas canvas, int count, float barWidth, int mode, float paneTop, float bottom, float textHeight) {
        if (mode < 0 || mode >= SUB_MODE_NAMES.length) mode = SUB_MODE_VOL;
        // One text row at the top of the sub-pane is kept for its title.
        float top = paneTop + textHeight;
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            for (float v : subPaneValues(kkData.get(i), mode)) {
                // NaN values are skipped when finding the range.
                if (!Float.isNaN(v)) {
                    max = Math.max(max, v);
                    min = Math.min(min, v);
                }
            }
        }
        // Volume is scaled from zero so that bar heights are proportional.
        if (mode == SUB_MODE_VOL) min = 0;
        String format = mode == SUB_MODE_VOL || mode == SUB_MODE_OBV ? "%.0f" : "%.2f";
        drawFrame(canvas, top, bottom, max, min, format);
        if (mode == SUB_MODE_VOL || mode == SUB_MODE_MACD) {
            // 成交量与MACD柱画成柱状
            int column = mode == SUB_MODE_VOL ? 0 : 2;
            // Bars grow from the zero line, so negative MACD values extend downward.
            float zero = toY(0, max, min, top, bottom);
            for (int i = 0; i < count; i++) {
                KLineInnerDataStruct item = kkData.get(i);
                float v = subPaneValues(item, mode)[column];
                float x = getWidth() - (i + 0.5f) * barWidth;
                paint.setColor(mode == SUB_MODE_VOL ? (item.klineData.getClose() >= item.klineData.getOpen() ? UP_COLOR : DOWN_COLOR)
                        : (v >= 0 ? UP_COLOR : DOWN_COLOR));
                float y = toY(v, max, min, top, bottom);
                // Volume bars are 80% of barWidth wide and MACD bars 20%.
                canvas.drawRect(x - barWidth * (mode == SUB_MODE_VOL ? 0.4f : 0.1f), Math.min(y, zero), x + barWidth * (mode == SUB_MODE_VOL ? 0.4f : 0.1f), Math.max(y, zero), paint);
            }
        }
        // Volume has one value, already drawn as bars, so it gets no line.
        if (mode != SUB_MODE_VOL) {
            drawLines(canvas, count, barWidth, mode, false, max, min, top, bottom);
        }
        // The title baseline sits 0.8 text rows below the pane top.
        drawTitle(canvas, SUB_MODE_NAMES[mode], subPaneValues(kkData.get(0), mode), format, paneTop + textHeight * 0.8f, textHeight);
    }

    private void drawLines(Canvas canvas, int count, float barWidth, int mode, boolean mainPane, float max, float min, float top, float bottom) {
        // The line count comes from the newest bar's value array; the value methods return the
        // same length for every bar of a mode.
        int lineCount = (mainPane ? mainPaneValues(kkData.get(0), mode) : subPaneValues(kkData.get(0), mode)).length;
        // MACD的第三项为柱状，不画线
        if (!mainPane && mode == SUB_MODE_MACD) lineCount = 2;
        // Lines are 1 dp thick. The width is reset to 0, a hairline, at the end so that later text
        // and frames are not affected.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        for (int line = 0; line < lineCount; line++) {
            paint.setColor(LINE_COLORS[line % LINE_COLORS.length]);
            float lastX = 0;
            float lastY = Float.NaN;
            // Goes from the oldest visible bar to the newest, left to right, joining each point to
            // the one before it.
            for (int i = count - 1; i >= 0; i--) {
                KLineInnerDataStruct item = kkData.get(i);
                float v = (mainPane ? mainPaneValues(item, mode) : subPaneValues(item, mode))[line];
                float x = getWidth() - (i + 0.5f) * barWidth;
                // A NaN, or a non-positive value in the main pane, breaks the line instead of
                // pulling it down to zero.
                float y = Float.isNaN(v) || (mainPane && v <= 0) ? Float.NaN : toY(v, max, min, top, bottom);
                if (!Float.isNaN(y) && !Float.isNaN(lastY)) canvas.drawLine(lastX, lastY, x, y, paint);
                lastX = x;
                lastY = y;
            }
        }
        paint.setStrokeWidth(0);
    }

    private void drawTitle(Canvas canvas, String[] names, float[] values, String format, float y, float textHeight) {
        float x = paint.getTextSize() / 2;
        paint.setColor(GRID_COLOR);
        canvas.drawText(names[0], x, y, paint);
        x += paint.measureText(names[0]) + paint.getTextSize();
        // Stops at the shorter of names and values; names[i] labels values[i-1].
        for (int i = 1; i < names.length && i <= values.length; i++) {
            String text = names[i] + ":" + String.format(format, values[i - 1]);
            // Wraps to a new row when the text would pass the right edge.
            if (x + paint.measureText(text) > getWidth()) {
                x = paint.getTextSize() / 2;
                y += textHeight;
            }
            paint.setColor(LINE_COLORS[(i - 1) % LINE_COLORS.length]);
            canvas.drawText(text, x, y, paint);
            x += paint.measureText(text) + paint.getTextSize();
        }
    }

    private void drawFrame(Canvas canvas, float top, float bottom, float max, float min, String format) {
        paint.setColor(GRID_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        // width - 1 keeps the right border inside the view.
        canvas.drawRect(0, top, getWidth() - 1, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        // The max label goes at the top-left inside the frame and the min label at the
        // bottom-left.
        canvas.drawText(String.format(format, max), 2, top + paint.getTextSize(), paint);
        canvas.drawText(String.format(format, min), 2, bottom - 2, paint);
    }

    private static float toY(float value, float max, float min, float top, float bottom) {
        // A flat range would divide by zero, so every value is placed in the middle.
        if (max - min < 0.000001f) return (top + bottom) / 2;
        // Linear map from max at the top to min at the bottom. Example: max 110, min 100, top 40,
        // bottom 240 and value 105 give 40 + 5/10 × 200 = 140.
        return top + (max - value) / (max - min) * (bottom - top);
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
        /**
         * Read by drawMainPane when high/low marks are enabled.
         */
        public boolean isPeak;
        public boolean isValley;
    }

    /**
     * Lombok generates the getters and setters used above, such as getOpen and setVolumn.
     */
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
        /**
         * The negative starting values mean not yet computed.
         */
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
        /**
         * One slot per period in the calculateEMA call, 5 to 60 in order. Each slot holds -1 until
         * computed, which is why drawMainPane skips values at or below zero.
         */
        public float[] emas = {-1, -1, -1, -1, -1};
        /**
         * All false at the start, because EMA readiness is tracked by the negative values instead.
         */
        public boolean[] needRecalculate = new boolean[5];
    }

    public static class KDJData {
        public float k;
        public float d;
        public float j;
        public float rsv;
    }

    public static class RSIData {
        /**
         * Starts true, so every newly built entry begins as pending.
         */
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
        /**
         * Kept as a long and converted to float by subPaneValues.
         */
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
