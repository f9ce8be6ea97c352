/*
 * Plain ImageView subclass with only the attribute constructor, for use from layout XML.
 */
package com.teltavan.futuresapp.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 标题栏等处使用的图标按钮
 */
public class AutoBackgroundImageView extends ImageView {

    public AutoBackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
