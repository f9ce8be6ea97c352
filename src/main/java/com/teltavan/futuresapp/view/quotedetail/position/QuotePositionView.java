package com.teltavan.futuresapp.view.quotedetail.position;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 行情详情中的持仓
 */
public class QuotePositionView extends LinearLayout {

    public QuotePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
