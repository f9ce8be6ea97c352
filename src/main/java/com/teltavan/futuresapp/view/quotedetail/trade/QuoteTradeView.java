package com.teltavan.futuresapp.view.quotedetail.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * 行情详情中的交易面板
 */
public class QuoteTradeView extends LinearLayout {

    public QuoteTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // include的id替换根视图的total_view之前绑定
        ButterKnife.bind(this);
    }
}
