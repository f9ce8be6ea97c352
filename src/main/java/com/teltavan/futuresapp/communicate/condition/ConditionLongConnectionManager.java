package com.teltavan.futuresapp.communicate.condition;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teltavan.futuresapp.service.FutureConditionService;

import java.util.logging.Logger;

/**
 * 条件单长连接管理器：绑定条件单服务
 */
public class ConditionLongConnectionManager {
    private static final Logger LOGGER = Logger.getLogger("ConditionLongConnectionManager");

    private static ConditionLongConnectionManager instance = new ConditionLongConnectionManager();

    public interface ConditionLongConnectionInitCallback {
        void bindCompleteCallback(boolean bindSucceeded);
    }

    private FutureConditionService conditionService;

    private ConditionLongConnectionManager() {
    }

    public static ConditionLongConnectionManager getInstance() {
        return instance;
    }

    /**
     * 绑定条件单服务，绑定结果在主线程上回调
     */
    public void init(Application app, ConditionLongConnectionInitCallback callback) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                conditionService = ((FutureConditionService.ConditionBinder) service).getService();
                callback.bindCompleteCallback(true);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LOGGER.info("条件单服务断开");
                conditionService = null;
            }
        };
        if (!app.bindService(new Intent(app, FutureConditionService.class), connection, Context.BIND_AUTO_CREATE)) {
            callback.bindCompleteCallback(false);
        }
    }
}
