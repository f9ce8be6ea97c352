/*
 * Gives every screen the same lifecycle bookkeeping and the same styling helpers. onCreate adds
 * the activity to the application's activity list and registers it with DisplayStyleManager and
 * EventBusWrapper. onDestroy undoes these three steps in reverse order before calling super. A
 * style change reaches a subclass through displayStyleChanged, which forwards it to the abstract
 * onDisplayChanged, so each subclass recolours its own views there.
 */
package com.teltavan.futuresapp.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.teltavan.futuresapp.FuturesQuoteApp;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;
import com.teltavan.futuresapp.type.DisplayStyle;

/**
 * 所有界面的基类：登记到活动列表、显示风格管理器和EventBus，并提供颜色、状态栏和提示框的公用方法。
 */
public abstract class BaseActivity extends AppCompatActivity implements DisplayStyleManager.DisplayStyleChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FuturesQuoteApp.getInstance().getActivityList().add(this);
        DisplayStyleManager.getInstance().register(this);
        EventBusWrapper.register(this);
    }

    @Override
    protected void onDestroy() {
        // Undoing the registrations in reverse order of onCreate stops event and style callbacks
        // before the activity leaves the list and the framework tears it down.
        EventBusWrapper.unregister(this);
        DisplayStyleManager.getInstance().unregister(this);
        FuturesQuoteApp.getInstance().getActivityList().remove(this);
        super.onDestroy();
    }

    /**
     * 显示风格改变时由DisplayStyleManager调用
     */
    protected abstract void onDisplayChanged(DisplayStyle displayStyle);

    @Override
    public void displayStyleChanged(DisplayStyle displayStyle) {
        onDisplayChanged(displayStyle);
    }

    /**
     * ContextCompat resolves the colour resource against this activity's context, so subclasses
     * pass resource ids rather than packed colour values.
     */
    protected int getResourceColor(int id) {
        return ContextCompat.getColor(this, id);
    }

    /**
     * 按显示风格设置状态栏颜色；darkIcons为true时浅色风格下使用深色状态栏图标
     */
    protected void setStatusBarStyle(DisplayStyle style, boolean darkIcons) {
        // The dark style ignores darkIcons and always clears the light-status-bar flag, so dark
        // screens always get light icons. The navigation bar is never recoloured from here.
        if (style == DisplayStyle.DisplayStyle_Dark) {
            setStatusBarColor(R.color.trade_common_title_background_dark, false, false);
        } else {
            setStatusBarColor(R.color.trade_common_title_background_light, darkIcons, false);
        }
    }

    /**
     * 设置状态栏颜色；darkIcons为深色状态栏图标，withNavigationBar同时设置导航栏颜色
     */
    protected void setStatusBarColor(int colorRes, boolean darkIcons, boolean withNavigationBar) {
        Window window = getWindow();
        int color = getResourceColor(colorRes);
        window.setStatusBarColor(color);
        if (withNavigationBar) {
            window.setNavigationBarColor(color);
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M). On older versions only the
        // bar colour changes and the icons stay as the system draws them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // The current flags are read back, and only the light-status-bar bit is set or
            // cleared, so other system UI flags already on the decor view are kept.
            int flags = decor.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 显示只有确认按钮的提示框，onConfirm可为null
     */
    protected void displayDefaultAlert(String message, DialogInterface.OnClickListener onConfirm) {
        // The dialog cannot be cancelled, so it closes only through the confirm button. A null
        // onConfirm simply dismisses it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.fqt_app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.fqt_fatal_error_confirm, onConfirm)
                .show();
    }
}
