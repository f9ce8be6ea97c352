/*
 * Binds the condition-order service once and forwards connect and login requests to it. The bound
 * instance lives in a field that the service connection sets and clears. init must run first, and
 * until the service connects, both forwarding methods fail fast instead of calling it.
 */
package com.teltavan.futuresapp.communicate.condition;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.teltavan.futuresapp.event.trade.TradeLoginEvent;
import com.teltavan.futuresapp.service.FutureConditionService;

import java.util.logging.Logger;

/**
 * 条件单长连接管理器：绑定条件单服务，交易登录成功后以交易会话连接并登录条件单服务器
 */
public class ConditionLongConnectionManager {
    private static final Logger LOGGER = Logger.getLogger("ConditionLongConnectionManager");

    private static ConditionLongConnectionManager instance = new ConditionLongConnectionManager();

    public interface ConditionLongConnectionInitCallback {
        void bindCompleteCallback(boolean bindSucceeded);
    }

    /**
     * 条件单连接结果：succeeded为登录成功，result为登录结果（连接失败时为-1）
     */
    public interface ConditionConnectionCallback {
        void onCallback(boolean succeeded, int result);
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
                // Runs on the main thread when binding completes; the field set here is the one
                // that the later calls check.
                conditionService = ((FutureConditionService.ConditionBinder) service).getService();
                callback.bindCompleteCallback(true);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LOGGER.info("条件单服务断开");
                conditionService = null;
            }
        };
        // When bindService refuses, the callback gets false at once on the calling thread, and no
        // connection callback will follow.
        if (!app.bindService(new Intent(app, FutureConditionService.class), connection, Context.BIND_AUTO_CREATE)) {
            callback.bindCompleteCallback(false);
        }
    }

    public void startConditionConnection(String host, int port, String brokerID, String userID, int sessionID,
                                         ConditionConnectionCallback callback) {
        // Copied to a local so that a disconnect clearing the field between the check and the call
        // can't cause a null dereference.
        FutureConditionService service = conditionService;
        if (service == null) {
            LOGGER.severe("条件单服务未绑定，无法连接");
            // Posting instead of calling directly keeps the failure callback on the main thread,
            // after this method has returned.
            new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(false, -1));
            return;
        }
        LOGGER.info("连接条件单服务器:" + host + ":" + port + ",会话:" + sessionID);
        // sessionID is only logged here; the service receives host, port, broker, user and the
        // callback.
        service.startConditionConnection(host, port, brokerID, userID, callback);
    }

    /**
     * 交易登录成功时以该交易会话登录条件单服务器
     */
    public void conditionLogin(TradeLoginEvent event) {
        FutureConditionService service = conditionService;
        // A failed trade login or an unbound service leaves the condition server untouched, and
        // only the log records it.
        if (service == null || !event.isSucceeded()) {
            LOGGER.warning("条件单登录未执行");
            return;
        }
        service.conditionLogin(event.getSessionID());
    }
}
