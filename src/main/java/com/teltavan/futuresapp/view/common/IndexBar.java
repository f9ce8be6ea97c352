/*
 * Draws a column of index strings, each in an equal slice of the view's height, and maps a
 * finger's vertical position to one of them. The touched entry is drawn in red and reported to the
 * listener once each time it changes. Lifting or cancelling the touch clears the highlight without
 * a callback.
 */
package com.teltavan.futuresapp.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的字母索引条，触摸某个字母时通知监听者
 */
public class IndexBar extends View {

    public interface OnIndexChangedListener {
        void onIndexChanged(String letter);
    }

    /**
     * Starts empty, so drawing and touch handling do nothing until setIndexs is called.
     */
    private String[] indexs = new String[0];
    private OnIndexChangedListener onIndexChangedListener;
    /**
     * -1 means no entry is touched.
     */
    private int touchedIndex = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 text units, converted to pixels with the user's font scale.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexs(String[] indexs) {
        this.indexs = indexs;
        invalidate();
    }

    public void setOnIndexChangedListener(OnIndexChangedListener onIndexChangedListener) {
        this.onIndexChangedListener = onIndexChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexs.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / indexs.length;
        for (int i = 0; i < indexs.length; i++) {
            paint.setColor(i == touchedIndex ? Color.RED : Color.GRAY);
            // The baseline sits half a text size below the middle of the slice, which roughly
            // centers the glyphs vertically.
            canvas.drawText(indexs[i], getWidth() / 2f, itemHeight * i + (itemHeight + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexs.length == 0 || getHeight() == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            invalidate();
            return true;
        }
        // Example: height 260 with 26 entries and y = 35 gives 35/260 × 26 = 3.5, so entry 3. The
        // clamp maps drags above or below the view to the first or last entry.
        int index = (int) (event.getY() / getHeight() * indexs.length);
        index = Math.max(0, Math.min(indexs.length - 1, index));
        // Notifies only on change, so moving within one slice does not repeat the callback.
        if (index != touchedIndex) {
            touchedIndex = index;
            invalidate();
            if (onIndexChangedListener != null) {
                onIndexChangedListener.onIndexChanged(indexs[index]);
            }
        }
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }
}
