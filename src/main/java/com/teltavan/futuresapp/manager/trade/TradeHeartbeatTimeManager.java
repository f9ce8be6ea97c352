/*
 * Singleton that holds trade heartbeat timing for the session handler and the check thread. The
 * last heartbeat reply time is stored in SharedPreferences through SPUtils. The send interval and
 * the timeout are volatile fields held in memory. The heartbeat sender reads the interval, the
 * reply handler stamps the time, and the check thread compares the current time minus the stamp
 * with the timeout.
 */
package com.teltavan.futuresapp.manager.trade;

import com.blankj.utilcode.util.SPUtils;
import com.teltavan.futuresapp.FQTConst;

/**
 * 交易心跳时间：上次收到交易服务器心跳应答的时间，以及心跳的发送间隔和超时时长
 */
public class TradeHeartbeatTimeManager {
    private static TradeHeartbeatTimeManager instance = new TradeHeartbeatTimeManager();

    private TradeHeartbeatTimeManager() {
    }

    public static TradeHeartbeatTimeManager getInstance() {
        return instance;
    }

    // 心跳发送间隔
    private volatile long heartbeatInterval = 5 * 1000;
    // 超过此时长没有收到心跳应答，即认为交易连接已断开
    private volatile long heartbeatTimeout = 20 * 1000;

    /**
     * Called on the connection's event loop for each heartbeat reply with result 0, and stores
     * wall-clock milliseconds.
     */
    public void updateLastHeartbeatTimestamp() {
        SPUtils.getInstance(FQTConst.TRADE_HEARTBEAT_TIMESTAMP_SPNAME)
                .put(FQTConst.TRADE_HEARTBEAT_TIMESTAMP_LASTRECEIVETIME, System.currentTimeMillis());
    }

    /**
     * Returns 0 when nothing was stored, so a logged-in checker sees a huge elapsed time and
     * treats it as a timeout.
     */
    public long getLastHeartbeatTimestamp() {
        return SPUtils.getInstance(FQTConst.TRADE_HEARTBEAT_TIMESTAMP_SPNAME)
                .getLong(FQTConst.TRADE_HEARTBEAT_TIMESTAMP_LASTRECEIVETIME, 0);
    }

    /**
     * Read once when a login succeeds, to schedule heartbeats, and before each sleep of the check
     * thread. A change reaches the next sleep but not an already scheduled heartbeat task.
     */
    public long getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public void setHeartbeatInterval(long heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    public long getHeartbeatTimeout() {
        return heartbeatTimeout;
    }

    public void setHeartbeatTimeout(long heartbeatTimeout) {
        this.heartbeatTimeout = heartbeatTimeout;
    }
}
