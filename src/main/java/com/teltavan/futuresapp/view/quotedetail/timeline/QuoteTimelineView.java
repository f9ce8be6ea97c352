/*
 * Draws an intraday minute chart for one instrument. A price panel fills the top three quarters
 * and is centered on the previous settlement price, with a volume panel below it. setInstrument
 * resets state and starts two HTTP requests: a snapshot for the previous settlement price and a
 * timeshare request for the day's minute bars. The timeshare callback and the event-bus pushes of
 * full and partial one-minute K-lines all go through mergeMinutes, which keeps minuteList sorted
 * by minute index for a single trading day. Every update calls invalidate, and onDraw scales the x
 * axis by session length and the y axis by the widest high/low distance from the middle price.
 */
package com.teltavan.futuresapp.view.quotedetail.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.teltavan.futuresapp.communicate.quoteJson.push.JsonPushInstrumentKLineMessage;
import com.teltavan.futuresapp.communicate.quoteJson.push.JsonPushInstrumentPartialKLineMessage;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;
import com.teltavan.futuresapp.model.quote.PushInstrumentMinuteKLineModel;
import com.teltavan.futuresapp.type.KLineType;
import com.teltavan.futuresapp.util.FutureQuoteHttpConnect;
import com.teltavan.futuresapp.util.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 行情详情中的分时图
 */
public class QuoteTimelineView extends LinearLayout {
    /**
     * Errors from building the HTTP requests are logged through this logger.
     */
    private static final Logger LOGGER = Logger.getLogger("QuoteTimelineView");

    /**
     * Fixed ARGB colors for the price line, rising bars and labels, falling bars and labels, and
     * the grid and placeholder text.
     */
    private static final int PRICE_COLOR = 0xFF2196F3;
    private static final int UP_COLOR = 0xFFE53935;
    private static final int DOWN_COLOR = 0xFF009688;
    private static final int GRID_COLOR = 0xFF888888;
    /**
     * Session length in minutes, used when no trading periods are given.
     */
    private static final int DEFAULT_TRADING_MINUTES = 240;

    /**
     * The code currently shown. Callbacks and pushes compare against it to drop data for any other
     * instrument.
     */
    private String instrumentCode;
    private int tradingMinutes = DEFAULT_TRADING_MINUTES;
    /**
     * Previous settlement price, where 0 means unknown. onDraw then falls back to bar opens.
     */
    private float preSettlementPrice;
    /**
     * Decimal places used in the %.Nf price labels, derived from the price tick.
     */
    private int dot = 2;
    // 当前交易日的一分钟K线，按分钟序号排列
    private final List<PushInstrumentMinuteKLineModel> minuteList = new ArrayList<>();

    /**
     * One Paint shared by all drawing. onDraw changes its style, color and stroke width step by
     * step, while the text size set in the constructor stays fixed.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuoteTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default, and clearing will-not-draw makes onDraw run.
        setWillNotDraw(false);
        // A 10sp text size converted to pixels with scaledDensity, so it follows the user's font
        // scale.
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public List<PushInstrumentMinuteKLineModel> getMinuteList() {
        // Returns the live list rather than a copy, so any change a caller makes alters what is
        // drawn.
        return minuteList;
    }

    public float getPreSettlementPrice() {
        return preSettlementPrice;
    }

    /**
     * 显示合约的分时：交易时段决定横轴的分钟数，昨结算价取自快照，分时取自分时请求
     */
    public void setInstrument(String instrumentCode, float priceTick, List<String> tradeTimeList) {
        this.instrumentCode = instrumentCode;
        // dot comes from priceTick through MathUtil and sets the number of decimals in onDraw's
        // price labels.
        dot = MathUtil.numberDecimalPlaces(priceTick);
        // Null or empty periods fall back to 240 minutes.
        tradingMinutes = tradeTimeList == null || tradeTimeList.isEmpty() ? DEFAULT_TRADING_MINUTES : calculateTradingMinutes(tradeTimeList);
        // Clearing the old instrument's data and redrawing at once shows the placeholder until the
        // responses arrive.
        preSettlementPrice = 0;
        minuteList.clear();
        invalidate();
        // Each callback compares this captured code with the current one. A response that arrives
        // after a later setInstrument call is therefore ignored.
        final String code = instrumentCode;
        try {
            FutureQuoteHttpConnect.getInstrumentSnapShot(getContext(), Collections.singletonList(code), m -> {
                // Only the first snapshot entry is used.
                if (code.equals(this.instrumentCode) && !m.getSnapshotList().isEmpty()) {
                    preSettlementPrice = m.getSnapshotList().get(0).getPreSettlementPrice();
                    invalidate();
                }
            });
            FutureQuoteHttpConnect.getInstrumentTimeshare(getContext(), code, m -> {
                // Timeshare bars merge like pushed bars. A push that arrived earlier is kept,
                // unless the response has the same minute, in which case the response bar replaces
                // it.
                if (code.equals(this.instrumentCode)) mergeMinutes(m.getTimeshareList());
            });
        } catch (JSONException e) {
            // A JSONException from building either request is only logged, so the chart may stay
            // on the placeholder or lack the settlement price.
            LOGGER.severe("请求分时出错了:" + e.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusWrapper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusWrapper.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * 行情推送的一分钟K线更新分时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKLinePush(JsonPushInstrumentKLineMessage message) {
        // Pushes for other instruments, or with no instrument ID, are ignored.
        if (message.getInstrumentID() == null || !message.getInstrumentID().equals(instrumentCode)) return;
        List<PushInstrumentMinuteKLineModel> bars = new ArrayList<>();
        for (PushInstrumentMinuteKLineModel bar : message.getKlineList()) {
            // Only one-minute bars are kept from the mixed-type K-line list.
            if (bar.getKLineType() == KLineType.KLineType_1Minute.getValue()) bars.add(bar);
        }
        mergeMinutes(bars);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPartialKLinePush(JsonPushInstrumentPartialKLineMessage message) {
        // A partial push is checked by type as a whole, because its entire list is merged without
        // filtering each bar.
        if (message.getInstrumentID() == null || !message.getInstrumentID().equals(instrumentCode)
                || message.getPartialKLineType() != KLineType.KLineType_1Minute) return;
        mergeMinutes(message.getPartialKLineDataList());
    }

    /**
     * 由交易时段（如 21:00-23:00）算出一个交易日的分钟数，跨零点的时段按次日计
     */
    public static int calculateTradingMinutes(List<String> tradeTimeList) {
        int total = 0;
        for (String period : tradeTimeList) {
            // Each period needs a start and an end joined by '-'. Without a '-', times[1] does not
            // exist and an ArrayIndexOutOfBoundsException is thrown.
            String[] times = period.split("-");
            int minutes = toMinutes(times[1]) - toMinutes(times[0]);
            // A negative difference means the period crosses midnight, so one day is added, and
            // equal start and end count as 0. For example, ["09:00-10:15", "21:00-01:00"] gives 75
            // + (60 - 1260 + 1440 = 240) = 315.
            total += minutes < 0 ? minutes + 24 * 60 : minutes;
        }
        return total;
    }

    private static int toMinutes(String hhmm) {
        // Spaces around the time are trimmed, so " 9:30" gives 570. Any seconds part is ignored,
        // and non-numeric parts throw NumberFormatException.
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * 合入一分钟K线：同一分钟的替换，新交易日的K线清除旧交易日的分时
     */
    public void mergeMinutes(List<PushInstrumentMinuteKLineModel> bars) {
        for (PushInstrumentMinuteKLineModel bar : bars) {
            // The first element's trading day stands for the whole list, which holds only one day
            // at a time.
            if (!minuteList.isEmpty() && bar.getTradingDay() != minuteList.get(0).getTradingDay()) {
                // Bars from an older trading day than the list are dropped.
                if (bar.getTradingDay() < minuteList.get(0).getTradingDay()) continue;
                // A bar from a newer trading day clears the list before it is inserted.
                minuteList.clear();
            }
            // The scan moves back from the end past every bar with a higher minute index. With
            // indexes [0,1,3], bar 2 stops at position 2 and is inserted there, giving [0,1,2,3].
            // Bar 3 instead matches the element just before position 3 and replaces it.
            int index = minuteList.size();
            while (index > 0 && minuteList.get(index - 1).getMinuteDataIndex() > bar.getMinuteDataIndex()) {
                index--;
            }
            if (index > 0 && minuteList.get(index - 1).getMinuteDataIndex() == bar.getMinuteDataIndex()) {
                minuteList.set(index - 1, bar);
            } else {
                minuteList.add(index, bar);
            }
        }
        // There is one invalidate per batch, even for an empty list.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float textSize = paint.getTextSize();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(GRID_COLOR);
        // With no bars, or before layout has given the view a width, only the placeholder text is
        // drawn.
        if (minuteList.isEmpty() || width == 0) {
            canvas.drawText("暂无分时数据", textSize, textSize * 1.5f, paint);
            return;
        }
        // Vertical layout: a title line of 1.5 text heights, the price panel down to 75% of the
        // height, a 1.5-line gap, then the volume panel to the bottom.
        float top = textSize * 1.5f;
        float bottom = getHeight() * 0.75f;
        float volumeTop = bottom + textSize * 1.5f;
        // When the settlement price is unknown (<= 0), the loop takes bar opens until one is
        // positive.
        float middle = preSettlementPrice;
        float range = 0;
        // maxVolume starts at 1, so the volume scaling never divides by zero.
        long maxVolume = 1;
        for (PushInstrumentMinuteKLineModel bar : minuteList) {
            if (middle <= 0) middle = (float) bar.getOpen();
            // range is the largest distance of any high or low from middle, which keeps the panel
            // symmetric. For example, middle 100 with high 103 and low 98 gives range 3 and edge
            // labels 103 and 97.
            range = Math.max(range, (float) Math.max(Math.abs(bar.getHigh() - middle), Math.abs(bar.getLow() - middle)));
            maxVolume = Math.max(maxVolume, bar.getVolume());
        }
        // A flat day uses 1% of middle, at least 1, so the y mapping never divides by zero.
        if (range <= 0) range = Math.max(middle * 0.01f, 1);
        // Each minute gets width / N pixels. N is the session length, or the last (highest) minute
        // index + 1 when bars run past the session. For example, width 480 with 240 minutes gives
        // 2 px per minute.
        float step = width / (float) Math.max(tradingMinutes, minuteList.get(minuteList.size() - 1).getMinuteDataIndex() + 1);

        // 边框、昨结算价中线
        paint.setStyle(Paint.Style.STROKE);
        // The price and volume panel frames, plus a center line that maps to the middle price.
        canvas.drawRect(0, top, width - 1, bottom, paint);
        canvas.drawRect(0, volumeTop, width - 1, getHeight() - 1, paint);
        canvas.drawLine(0, (top + bottom) / 2, width, (top + bottom) / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        // Labels use dot decimals, so dot 1 gives "%.1f".
        String format = "%." + dot + "f";
        paint.setColor(UP_COLOR);
        canvas.drawText(String.format(format, middle + range), 2, top + textSize, paint);
        // The percent label is range relative to middle, so range 3 on middle 100 shows 3.00%.
        drawRight(canvas, String.format("%.2f%%", range / middle * 100), top + textSize);
        paint.setColor(GRID_COLOR);
        canvas.drawText(String.format(format, middle), 2, (top + bottom) / 2 - 2, paint);
        paint.setColor(DOWN_COLOR);
        canvas.drawText(String.format(format, middle - range), 2, bottom - 2, paint);
        drawRight(canvas, String.format("-%.2f%%", range / middle * 100), bottom - 2);

        // 价格线与成交量
        float lastX = 0;
        float lastY = 0;
        float lastPrice = middle;
        for (int i = 0; i < minuteList.size(); i++) {
            PushInstrumentMinuteKLineModel bar = minuteList.get(i);
            // Bars sit at the center of their minute slot by index, so missing minutes leave gaps.
            float x = (bar.getMinuteDataIndex() + 0.5f) * step;
            // Maps the close linearly, with middle + range at the top and middle - range at the
            // bottom. With top 15, bottom 300, middle 100, range 3 and close 101.5: y = 15 + 1.5 /
            // 6 * 285 = 86.25.
            float y = top + (middle + range - (float) bar.getClose()) / (2 * range) * (bottom - top);
            // The volume color compares each close with the previous one, and the first bar
            // compares with middle.
            paint.setColor(bar.getClose() >= lastPrice ? UP_COLOR : DOWN_COLOR);
            // Volume height is proportional to maxVolume, so the largest bar reaches volumeTop.
            float volumeY = getHeight() - (getHeight() - volumeTop) * bar.getVolume() / maxVolume;
            canvas.drawLine(x, getHeight(), x, volumeY, paint);
            paint.setColor(PRICE_COLOR);
            // The price line is one dp wide. The width is reset to 0 (hairline) afterwards for
            // volume lines and the next frames.
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            // Segments join consecutive bars, so the first bar only sets the starting point.
            if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
            paint.setStrokeWidth(0);
            lastX = x;
            lastY = y;
            lastPrice = (float) bar.getClose();
        }
        // The title shows the code and the last close, colored by whether that close is at or
        // above middle.
        paint.setColor(lastPrice >= middle ? UP_COLOR : DOWN_COLOR);
        canvas.drawText(instrumentCode + " " + String.format(format, lastPrice), 2, textSize, paint);
    }

    private void drawRight(Canvas canvas, String text, float y) {
        // Right-aligns the text with a 2 px margin by measuring it with the current paint.
        canvas.drawText(text, getWidth() - paint.measureText(text) - 2, y, paint);
    }
}
