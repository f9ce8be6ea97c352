/*
 * Tracks the app's activities and foreground state and runs one-time startup. init loads settings,
 * starts managers, configures the image loader, then registers the singleton for activity
 * lifecycle callbacks. From then on onActivityStarted and onActivityStopped keep a count of
 * started activities: when it drops to zero the quote long-connection checker, trade setting check
 * thread, trade server refresher and phone info task stop, and the next start restarts them, the
 * quote checker only once the network is connected. Other code reaches the activity list through
 * getActivityList, and finishAPP finishes every listed activity and kills the process.
 */
package com.teltavan.futuresapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.manager.CTPErrorManager;
import com.teltavan.futuresapp.manager.PrivateSettingManager;
import com.teltavan.futuresapp.manager.trade.TimeAndPriceConditionOrderManager;
import com.teltavan.futuresapp.manager.trade.TradeAccountManager;
import com.teltavan.futuresapp.manager.trade.TradeSettingManager;
import com.teltavan.futuresapp.scheduletask.JsonQuoteLongConnectionCycleChecker;
import com.teltavan.futuresapp.scheduletask.PhoneInfoMaintainceManager;
import com.teltavan.futuresapp.scheduletask.TradeServerCycleRefresher;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class FuturesQuoteApp implements Application.ActivityLifecycleCallbacks {
    private static final Logger LOGGER = Logger.getLogger("FuturesQuoteApp");

    /**
     * volatile is what the double-checked locking in getInstance relies on: without it another
     * thread could read the reference before the object is fully constructed.
     */
    private static volatile FuturesQuoteApp instance;
    private static Application applicationInstance = null;

    /**
     * getCurrentActivity and clearActivityList both treat the end of this list as the newest
     * activity; the list itself is not synchronized.
     */
    private final List<Activity> activityList = new ArrayList<>();

    // 切换到后台的相关变量
    private volatile int activityActive = 0;
    /**
     * False until the started count first drops to zero, so the very first onActivityStarted does
     * not restart tasks that were never stopped; once set it stays true.
     */
    private boolean needCheckReconnect = false;

    public static FuturesQuoteApp getInstance() {
        if(instance == null) {
            synchronized(FuturesQuoteApp.class) {
                if(instance == null) {
                    instance = new FuturesQuoteApp();
                }
            }
        }

        return instance;
    }

    public static Application getApplicationInstance() {
        return applicationInstance;
    }

    public static void setApplicationInstance(Application applicationInstance) {
        FuturesQuoteApp.applicationInstance = applicationInstance;
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    /**
     * Returns null when no activity is tracked, so callers must check before using the result.
     */
    public Activity getCurrentActivity(){
        if(!activityList.isEmpty()) {
            return activityList.get(activityList.size() - 1);

        } else {
            return null;
        }
    }

    public void clearActivityList() {
        // Finishes from the newest down; finish only schedules destruction, so entries stay in
        // place during the loop and the list is cleared once afterwards.
        for(int i = activityList.size() - 1; i >= 0; --i) {
            activityList.get(i).finish();
        }
        activityList.clear();
    }

    public void finishAPP() {
        // Exceptions while finishing activities are caught so the process is still killed.
        try {
            clearActivityList();
        } catch(Exception e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Expected to run once before any activity starts: it sets applicationInstance first, which
     * the image loader configuration and later init calls are given, and registers the lifecycle
     * callbacks last.
     */
    public void init(Application main) {
        applicationInstance = main;
        Utils.init(main);

        // 配置设置管理器
        PrivateSettingManager.getInstance().initAllData();

        // 其他管理器
        CTPErrorManager.getInstance(); // 激活并更新Error字典

        // 图片加载
        DisplayImageOptions options = DisplayImageOptions.createSimple();

        // Decoded images are capped at 480 by 800, the memory cache at 2 * 1024 * 1024 = 2097152
        // bytes, the disk cache at 50 * 1024 * 1024 = 52428800 bytes and 100 files, with five
        // loading threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationInstance)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .defaultDisplayImageOptions(options)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
        // Both caches are emptied on every init, so images cached in an earlier run are fetched
        // again.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

        DisplayStyleManager.getInstance().init(applicationInstance);

        FQTApplicationContext.getInstance().init(applicationInstance);

        TradeAccountManager.getInstance().init();

        TimeAndPriceConditionOrderManager.getInstance().init();

        // 添加生命周期防护
        applicationInstance.registerActivityLifecycleCallbacks(getInstance());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // True only when no activity is started and the app has been in the background before,
        // that is, for the first activity returning to the foreground.
        if(activityActive == 0 && needCheckReconnect) {
            // 从后台返回来的特殊处理
            Runnable r = new Runnable() {
                public void run() {
                    // Polls every 500 ms on its own thread so the main thread isn't blocked. The
                    // quote checker starts only once the network is up, unless the app went back
                    // to the background meanwhile, while the tasks below restart immediately.
                    while(!NetworkUtils.isConnected()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // 等待期间又切换到了后台
                        if(activityActive == 0)
                            return;
                    }
                    JsonQuoteLongConnectionCycleChecker.getInstance().startTask();
                }
            };
            new Thread(r).start();

            TradeSettingManager.getInstance().resumeCheckThread();
            TradeServerCycleRefresher.getInstance().startTask();
            PhoneInfoMaintainceManager.getInstance().startTask();
        }
        // Incremented after the check, so the check sees the count from before this activity:
        // going from 0 to 1 triggers the restart, 1 to 2 does not.
        ++this.activityActive;
        LOGGER.info("当前activityActive计数为" + this.activityActive);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Predecrement, so only the stop that takes the count from 1 to 0 pauses tasks. When one
        // activity opens another the new one starts before the old one stops, so the count goes 1,
        // 2, 1 and never reaches zero.
        if(--activityActive == 0) {
            // 当值为0时，表示已经没有活跃界面
            // 立即停止一些线程的周期运行
            LOGGER.info("断行情心跳：开始");
            this.needCheckReconnect = true;

            JsonQuoteLongConnectionCycleChecker.getInstance().stopTask();
            TradeSettingManager.getInstance().pauseCheckThread();
            TradeServerCycleRefresher.getInstance().stopTask();
            PhoneInfoMaintainceManager.getInstance().stopTask();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
