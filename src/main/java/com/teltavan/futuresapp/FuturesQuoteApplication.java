package com.teltavan.futuresapp;

import android.app.Application;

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
            Logger.e("无法初始化加密解密用数据");
        }
        // 为全局的异常处理
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The dialog needs an activity context, so it appears only when one is tracked.
                // Confirming it finishes all activities and kills the process.
                if(FuturesQuoteApp.getInstance().getActivityList().size() > 0) {
                    new AlertDialog.Builder(FuturesQuoteApp.getInstance().getCurrentActivity()).
                            setTitle(R.string.fqt_app_name).
                            setMessage(R.string.fqt_fatal_error).
                            setPositiveButton(R.string.fqt_fatal_error_confirm, (di,i) -> {
                                FuturesQuoteApp.getInstance().finishAPP();
                            }).
                            show();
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
