/*
 * An empty LinearLayout for the quote detail news section, with only the constructor that XML
 * inflation uses.
 */
package com.teltavan.futuresapp.view.quotedetail.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 行情详情中的资讯
 */
public class QuoteNewsView extends LinearLayout {

    public QuoteNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
