/*
 * Colors a ToggleSwitch for the light or dark theme. The active segment uses the theme's pressed
 * color with background-colored text, and inactive segments use the separator-line color with the
 * normal text color.
 */
package com.teltavan.futuresapp.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.type.DisplayStyle;

/**
 * 按显示风格调整通用控件的颜色
 */
public class DisplayStyleUtil {

    public static void adjustCommonToggleButtonDisplayStyle(DisplayStyle style, ToggleSwitch toggleSwitch) {
        Context context = toggleSwitch.getContext();
        // Any style other than light, including null, gets the dark colors.
        boolean light = style == DisplayStyle.DisplayStyle_Light;
        toggleSwitch.setActiveBgColor(ContextCompat.getColor(context, light
                ? R.color.trade_common_pressdown_color_light : R.color.trade_common_pressdown_color_dark));
        toggleSwitch.setActiveTextColor(ContextCompat.getColor(context, light
                ? R.color.trade_common_background_light : R.color.trade_common_background_dark));
        toggleSwitch.setInactiveBgColor(ContextCompat.getColor(context, light
                ? R.color.trade_common_separator_line_color_light : R.color.trade_common_separator_line_color_dark));
        toggleSwitch.setInactiveTextColor(ContextCompat.getColor(context, light
                ? R.color.trade_common_text_color_light : R.color.trade_common_text_color_dark));
    }
}
