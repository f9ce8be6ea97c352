package com.teltavan.futuresapp.view.quotedetail.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 行情详情中的分时图
 */
public class QuoteTimelineView extends LinearLayout {

    public QuoteTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
