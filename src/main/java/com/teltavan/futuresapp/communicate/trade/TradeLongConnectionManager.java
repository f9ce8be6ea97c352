/*
 * Process-wide singleton that binds FutureTradeService and forwards trade connection calls to it.
 * The service reference is set when the binding connects and cleared when it disconnects. Each
 * forwarding method copies that reference once into a local, so a disconnect between the null
 * check and the call cannot null it. While unbound, login and send callbacks are posted to the
 * main looper with failure values instead of being called inline. The connection status is a
 * volatile field that this class only stores and returns.
 */
package com.teltavan.futuresapp.communicate.trade;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.communicate.impl.TradeServerCallback;
import com.teltavan.futuresapp.service.FutureTradeService;
import com.teltavan.futuresapp.type.TradeLongConnectionStatus;

import java.util.logging.Logger;

/**
 * 管理绑定的FutureTradeService，以及交易长连接的状态
 */
public class TradeLongConnectionManager {
    private static final Logger LOGGER = Logger.getLogger(TradeLongConnectionManager.class.getSimpleName());

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static TradeLongConnectionManager instance = new TradeLongConnectionManager();

    private TradeLongConnectionManager() {
    }

    public static TradeLongConnectionManager getInstance() {
        return instance;
    }

    /**
     * volatile makes a write from the service-connection callbacks visible to any thread that
     * reads it afterwards.
     */
    private volatile FutureTradeService tradeService;
    /**
     * Starts as Disconnected and changes only through setTradeLongConnectionStatus.
     */
    private volatile TradeLongConnectionStatus tradeLongConnectionStatus = TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected;

    public interface TradeLongConnectionInitCallback {
        void bindCompleteCallback(boolean bindSucceeded);
    }

    /**
     * init must have reported success before startTradeConnection or sendTradeMessage can reach
     * the service; until then both report failure.
     */
    public void init(Application application, TradeLongConnectionInitCallback callback) {
        Intent intent = new Intent(application, FutureTradeService.class);
        intent.setAction(FQTConst.FUTURE_TRADE_SERVICE_ACTION);
        boolean bound = application.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A binder of any other type reports failure and leaves tradeService unchanged.
                if (service instanceof FutureTradeService.FutureTradeBinder) {
                    tradeService = ((FutureTradeService.FutureTradeBinder) service).getService();
                    callback.bindCompleteCallback(true);
                } else {
                    callback.bindCompleteCallback(false);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LOGGER.warning("交易服务已断开");
                // After this, start and send report failure until onServiceConnected runs again.
                // With BIND_AUTO_CREATE Android keeps the binding and can call onServiceConnected
                // again, which invokes the callback with true a second time.
                tradeService = null;
            }
        }, Context.BIND_AUTO_CREATE);
        // bindService returns false when the service cannot be bound; the callback then runs
        // synchronously on the caller's thread, and onServiceConnected will not follow.
        if (!bound) {
            callback.bindCompleteCallback(false);
        }
    }

    public void startTradeConnection(String host, int port, String brokerID, String userID, String password,
                                     byte loginType, String verifyCode, FutureTradeService.TradeConnectionCallback callback) {
        // Reads the volatile field once so the check and the call use the same reference.
        FutureTradeService service = tradeService;
        if (service == null) {
            LOGGER.severe("交易服务未绑定，无法登录");
            // Posting means the caller receives the failure after this method returns and on the
            // main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // false with zero and null fields is the failure form of
                    // TradeConnectionCallback.
                    callback.onCallback(false, 0, 0, null, null, null, null);
                }
            });
            return;
        }
        service.startTradeConnection(host, port, brokerID, userID, password, loginType, verifyCode, callback);
    }

    /**
     * 在当前交易会话上发送请求，应答在主线程中回调，未连接时回调null
     */
    public void sendTradeMessage(TradeMessageBase message, TradeServerCallback callback) {
        FutureTradeService service = tradeService;
        if (service == null) {
            // A null response is how the callback learns that no service was bound.
            new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(null));
            return;
        }
        service.sendTradeMessage(message, callback);
    }

    public void stopTradeConnection() {
        // Does nothing when unbound.
        FutureTradeService service = tradeService;
        if (service != null) {
            service.stopTradeConnection();
        }
    }

    public TradeLongConnectionStatus getTradeLongConnectionStatus() {
        return tradeLongConnectionStatus;
    }

    public void setTradeLongConnectionStatus(TradeLongConnectionStatus tradeLongConnectionStatus) {
        this.tradeLongConnectionStatus = tradeLongConnectionStatus;
    }
}
