package com.teltavan.futuresapp.receiver;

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
        if (!FQTConst.FUTURE_QUOTE_BRINGTOFRONT_ACTION.equals(intent.getAction())) {
            return;
        }
        LOGGER.info("将APP带回前台");
        // 与桌面启动相同的Intent：任务已存在时只把它带到前台
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(launchIntent);
    }
}
