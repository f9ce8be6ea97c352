package com.teltavan.futuresapp.activity;

import com.teltavan.futuresapp.type.DisplayStyle;

/**
 * 主界面（内容随主界面功能加入）
 */
public class EntranceActivity extends BaseActivity {

    @Override
    protected void onDisplayChanged(DisplayStyle displayStyle) {
    }
}
