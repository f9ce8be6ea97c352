/*
 * Singleton that runs one background thread which refreshes the broker list every refresh
 * interval. Each cycle sends a fetch-brokers request to the forward server's short-connection
 * port, and a decoded reply replaces the list in BrokerManager. The first fetch happens only after
 * one full interval. Start and stop are synchronized and return whether they changed anything; a
 * failed reply is only logged and the old list stays.
 */
package com.teltavan.futuresapp.scheduletask;

import com.orhanobut.logger.Logger;
import com.teltavan.futuresapp.BuildConfig;
import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.communicate.impl.TradeServerCallback;
import com.teltavan.futuresapp.communicate.impl.TradeServerConnector;
import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;
import com.teltavan.futuresapp.communicate.trade.message.TradeFetchBrokersMessage;
import com.teltavan.futuresapp.manager.BrokerManager;

/**
 * 周期性地重新获取券商列表
 */
public class TradeServerCycleRefresher {
    private static TradeServerCycleRefresher instance = new TradeServerCycleRefresher();

    private TradeServerCycleRefresher() {
    }

    public static TradeServerCycleRefresher getInstance() {
        return instance;
    }

    /**
     * Volatile so a value set from another thread applies from the next sleep; the default is one
     * minute.
     */
    private volatile long refreshInterval = 60 * 1000;
    private Thread runningTask;

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    /**
     * Returns false without effect when a thread already runs.
     */
    public synchronized boolean startTask() {
        if (runningTask != null)
            return false;
        runningTask = new Thread() {
            public void run() {
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(refreshInterval);
                    } catch (InterruptedException e) {
                        break;
                    }
                    // A new request message and callback are built every cycle, so no state
                    // carries over between fetches.
                    TradeServerConnector.getInstance().startConnection(BuildConfig.FORWARD_SERVER_IP,
                            FQTConst.FIXED_TRADE_SERVER_SHORT_CONN_PORT, new TradeFetchBrokersMessage(), new TradeServerCallback() {
                                public void onCallback(TradeMessageBase message) {
                                    // A null message or a failed decode leaves the current broker
                                    // list untouched.
                                    if (message == null || !message.isDecodeSucceeded()) {
                                        Logger.e("刷新券商信息失败");
                                    } else {
                                        BrokerManager.getInstance().setBrokerInfoList(((TradeFetchBrokersMessage) message).getBrokerInfoList());
                                    }
                                }
                            });
                }
                Logger.i("退出TradeServerCycleRefresher线程");
            }
        };
        runningTask.start();
        return true;
    }

    public synchronized boolean stopTask() {
        if (runningTask == null)
            return false;
        // The interrupt wakes the sleep, and join waits for the loop to end before the field is
        // cleared, so a start right after stop does not run two loops.
        runningTask.interrupt();
        try {
            runningTask.join();
        } catch (InterruptedException e) {
            Logger.e(e, "在等待TradeServerCycleRefresher线程终止时出现异常");
        }
        runningTask = null;
        return true;
    }
}
