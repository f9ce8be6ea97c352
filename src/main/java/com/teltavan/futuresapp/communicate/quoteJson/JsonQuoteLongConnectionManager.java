/*
 * Owns the app's link to the quote service: it starts and binds the service, forwards start and
 * stop requests once bound, and keeps the long-connection status that the connection handler
 * updates. Status changes go through one setter that suppresses repeats and broadcasts each real
 * change. init must be called first, and until the binding completes, start and stop return false.
 */
package com.teltavan.futuresapp.communicate.quoteJson;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teltavan.futuresapp.service.FutureJsonQuoteService;
import com.teltavan.futuresapp.type.JsonLongConnectionStatus;
import com.teltavan.futuresapp.util.JsonLongConnectionUtil;

import java.util.logging.Logger;

/**
 * 行情Json长连接管理器：绑定FutureJsonQuoteService，并保存长连接状态
 */
public class JsonQuoteLongConnectionManager {
    private static final Logger LOGGER = Logger.getLogger("JsonQuoteLongConnectionManager");

    private static final JsonQuoteLongConnectionManager instance = new JsonQuoteLongConnectionManager();

    private Application application;
    private FutureJsonQuoteService service;
    /**
     * Volatile because the connection handler writes it from its network thread while other
     * threads read it.
     */
    private volatile JsonLongConnectionStatus jsonLongConnectionStatus = JsonLongConnectionStatus.LongConnectionStatus_Disconnected;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((FutureJsonQuoteService.FutureJsonQuoteBinder) binder).getService();
            LOGGER.info("FutureJsonQuoteService已绑定");
            // The init callback fires only for the first binding and is then cleared, so a
            // reconnection after the service restarts does not report again.
            if (initCallback != null) {
                initCallback.onResult(0);
                initCallback = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOGGER.info("FutureJsonQuoteService已断开");
            service = null;
        }
    };
    private LongConnectionInitCallback initCallback;

    /**
     * 服务初始化结果回调，0表示服务已绑定，在主线程中调用
     */
    public interface LongConnectionInitCallback {
        void onResult(int result);
    }

    private JsonQuoteLongConnectionManager() {
    }

    public static JsonQuoteLongConnectionManager getInstance() {
        return instance;
    }

    /**
     * 启动并绑定行情服务，绑定完成后回调onResult(0)，无法绑定时回调onResult(-1)
     */
    public void init(Application app, LongConnectionInitCallback callback) {
        application = app;
        initCallback = callback;
        Intent intent = new Intent(app, FutureJsonQuoteService.class);
        // Starting the service before binding keeps it alive after unbinding, until stopService;
        // the started state remains even if the bind below fails.
        app.startService(intent);
        if (!app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            LOGGER.severe("无法绑定FutureJsonQuoteService");
            initCallback = null;
            // A refused bind reports -1 at once on the calling thread, and clearing the field
            // keeps a late connection from reporting as well.
            callback.onResult(-1);
        }
    }

    public boolean startLongConnection(String host, int port, FutureJsonQuoteService.LongConnectionCallback callback) {
        if (service == null) {
            LOGGER.severe("行情服务尚未绑定，无法启动长连接");
            return false;
        }
        // Connecting is set only when the service is not already running, so an established
        // connection keeps its current status.
        if (!service.isRunning()) {
            setJsonLongConnectionStatus(JsonLongConnectionStatus.LongConnectionStatus_Connecting);
        }
        return service.startLongConnection(host, port, callback);
    }

    public boolean stopLongConnection() {
        if (service == null) {
            return false;
        }
        return service.stopLongConnection();
    }

    public boolean isLongConnectionConnected() {
        return jsonLongConnectionStatus == JsonLongConnectionStatus.LongConnectionStatus_Connected;
    }

    public boolean isServiceRunning() {
        return service != null;
    }

    public JsonLongConnectionStatus getJsonLongConnectionStatus() {
        return jsonLongConnectionStatus;
    }

    /**
     * 状态改变时发送JsonLongConnectionStatusChangeEvent
     */
    public void setJsonLongConnectionStatus(JsonLongConnectionStatus status) {
        // Repeating the current status, such as Connected twice, sends no event.
        if (jsonLongConnectionStatus == status) {
            return;
        }
        jsonLongConnectionStatus = status;
        LOGGER.info("行情长连接状态：" + status);
        JsonLongConnectionUtil.sendLongConnectionEvent(status);
    }

    /**
     * 结束前台服务：解除绑定并停止服务
     */
    public void stopForegroundService() {
        if (service != null) {
            // An explicit unbind does not trigger onServiceDisconnected, so the field is cleared
            // here. The stopService call afterwards lets the system destroy the service once it is
            // both unbound and stopped. The status field is left unchanged.
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
            application.unbindService(serviceConnection);
            service = null;
        }
        if (application != null) {
            application.stopService(new Intent(application, FutureJsonQuoteService.class));
        }
    }
}
