package com.teltavan.futuresapp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.teltavan.futuresapp.util.SecretKeyUtil;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * Process entry point, which installs the crash handler and then runs shared initialization.
 */
public class FuturesQuoteApplication extends Application {
    private static final String LOGTAG = FuturesQuoteApplication.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();

        // 确保密钥Key存在
        if(SecretKeyUtil.loadKey() == null) {
            // Logger has no adapter before init(), so this goes to the system log directly.
            Log.e(LOGTAG, "无法初始化加密解密用数据");
        }
        // 为全局的异常处理
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The dialog needs an activity context and a running main looper, so it appears
                // only for a background thread while an activity is tracked, built on the main
                // thread. Confirming it finishes all activities and kills the process. Any other
                // exception goes to the previous handler.
                if(FuturesQuoteApp.getInstance().getActivityList().size() > 0 && t != Looper.getMainLooper().getThread()) {
                    new Handler(Looper.getMainLooper()).post(() ->
                            new AlertDialog.Builder(FuturesQuoteApp.getInstance().getCurrentActivity()).
                                    setTitle(R.string.fqt_app_name).
                                    setMessage(R.string.fqt_fatal_error).
                                    setPositiveButton(R.string.fqt_fatal_error_confirm, (di,i) -> {
                                        FuturesQuoteApp.getInstance().finishAPP();
                                    }).
                                    show());
                } else if(previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                }
            }
        });
        // Runs after the handler is installed, so exceptions thrown during init reach it.
        init();
    }

    /**
     * Initialization
     */
    private void init() {
        // Pretty printing log
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag(LOGTAG)
                .build();
        // Log output uses LOGTAG as its tag.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

        FuturesQuoteApp.getInstance().init(this);
    }
}
