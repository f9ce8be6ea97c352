/*
 * Gives a view a colored background that switches to a pressed color while the view is pressed.
 * The style-only overload looks up the theme's pressed color and passes it to the color overload
 * with a transparent normal color.
 */
package com.teltavan.futuresapp.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.type.DisplayStyle;

/**
 * 控件按下效果
 */
public class DisplayAffectUtil {

    /**
     * 按下时背景为pressedColor，平时为normalColor
     */
    public static void setCommonPressAffect(View v, int normalColor, int pressedColor, DisplayStyle style) {
        StateListDrawable bg = new StateListDrawable();
        // The pressed state must be added before the empty state set, because StateListDrawable
        // uses the first matching entry and an empty set matches every state.
        bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        bg.addState(new int[]{}, new ColorDrawable(normalColor));
        v.setBackground(bg);
    }

    /**
     * 平时透明，按下时为当前风格的按下颜色
     */
    public static void setCommonPressAffect(View v, DisplayStyle style) {
        int pressedColor = ContextCompat.getColor(v.getContext(), style == DisplayStyle.DisplayStyle_Light
                ? R.color.trade_common_pressdown_color_light : R.color.trade_common_pressdown_color_dark);
        // Normal color 0 has zero alpha, so the view stays transparent until pressed.
        setCommonPressAffect(v, 0, pressedColor, style);
    }
}
