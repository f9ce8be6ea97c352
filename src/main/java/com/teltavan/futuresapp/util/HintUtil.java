/*
 * Shows short toasts, using the application object from Utils.getApp() as the context.
 */
package com.teltavan.futuresapp.util;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * 无需Context的提示工具
 */
public class HintUtil {

    public static void displayToast(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
