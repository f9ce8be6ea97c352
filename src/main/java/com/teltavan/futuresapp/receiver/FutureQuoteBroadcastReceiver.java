/*
 * Receiver that moves each task of this app to the front when the bring-to-front action arrives,
 * and ignores every other action.
 */
package com.teltavan.futuresapp.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltavan.futuresapp.FQTConst;

import java.util.logging.Logger;

/**
 * 点击行情服务的通知时，把APP的任务带回前台
 */
public class FutureQuoteBroadcastReceiver extends BroadcastReceiver {
    private static final Logger LOGGER = Logger.getLogger("FutureQuoteBroadcastReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant keeps an intent with no action from throwing.
        if (!FQTConst.FUTURE_QUOTE_BRINGTOFRONT_ACTION.equals(intent.getAction())) {
            return;
        }
        LOGGER.info("将APP带回前台");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks lists only this app's own tasks, so nothing outside the app is moved.
        for (ActivityManager.AppTask appTask : activityManager.getAppTasks()) {
            appTask.moveToFront();
        }
    }
}
