/*
 * Singleton holding the current trade login session: broker, user, credentials, session and
 * settlement details, and the two login flags, with getters and setters generated by Lombok. One
 * background check thread wakes every heartbeat interval. When checking is not paused and the user
 * is logged in, it compares the last heartbeat reply time with the timeout. On timeout it clears
 * the logged-in flag, stops the trade long connection and marks it disconnected. Start and stop
 * are synchronized so at most one check thread exists, while pause and resume only flip a flag the
 * loop reads.
 */
package com.teltavan.futuresapp.manager.trade;

import com.teltavan.futuresapp.communicate.trade.TradeLongConnectionManager;
import com.teltavan.futuresapp.type.TradeLongConnectionStatus;

import java.util.logging.Logger;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * 当前交易登录的状态。检查线程监视交易心跳，超时未收到心跳时把连接标记为断开。
 */
@Getter
@Setter
public class TradeSettingManager {
    private static final Logger LOGGER = Logger.getLogger(TradeSettingManager.class.getSimpleName());

    private static TradeSettingManager instance = new TradeSettingManager();

    private TradeSettingManager() {
    }

    public static TradeSettingManager getInstance() {
        return instance;
    }

    private volatile String brokerID;
    private volatile String userID;
    private volatile String password;
    private volatile String verifyCode;
    private volatile int sessionID;
    private volatile String lastSettlementDate;
    private volatile String lastSettlementTime;
    private volatile String settlementInfo;
    private volatile int loginResult;
    // 当前是否处于登录状态
    private volatile boolean currentLogined;
    // 用户是否要求保持登录
    private volatile boolean currentShouldLogined;

    /**
     * Not volatile, because it is only read and written inside the synchronized start and stop
     * methods.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Thread checkThread;
    /**
     * Volatile because the check thread reads it while other threads set it.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private volatile boolean checkPaused;

    /**
     * Resets every session field, including currentShouldLogined, but leaves the check thread
     * running; with currentLogined false, the thread takes no action.
     */
    public void clearTradeLogin() {
        brokerID = null;
        userID = null;
        password = null;
        verifyCode = null;
        sessionID = 0;
        lastSettlementDate = null;
        lastSettlementTime = null;
        settlementInfo = null;
        loginResult = 0;
        currentLogined = false;
        currentShouldLogined = false;
    }

    /**
     * Clears the pause flag first, so calling this on an already running thread works as a resume.
     */
    public synchronized void startCheckThread() {
        checkPaused = false;
        if (checkThread != null) {
            return;
        }
        // The loop ends when an interrupt arrives during sleep, or when the interrupted flag is
        // seen between iterations.
        checkThread = new Thread() {
            public void run() {
                TradeHeartbeatTimeManager heartbeat = TradeHeartbeatTimeManager.getInstance();
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(heartbeat.getHeartbeatInterval());
                    } catch (InterruptedException e) {
                        break;
                    }
                    // With the defaults, a last reply at 100000 and a check at 121000 give 21000 >
                    // 20000, so the connection counts as lost. At 120000 the difference equals the
                    // timeout and nothing happens.
                    if (!checkPaused && currentLogined
                            && System.currentTimeMillis() - heartbeat.getLastHeartbeatTimestamp() > heartbeat.getHeartbeatTimeout()) {
                        LOGGER.warning("交易心跳超时，交易连接已断开");
                        // Cleared before stopping, so later wakeups skip the check until a new
                        // login sets the flag again.
                        currentLogined = false;
                        TradeLongConnectionManager.getInstance().stopTradeConnection();
                        TradeLongConnectionManager.getInstance().setTradeLongConnectionStatus(TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected);
                    }
                }
                LOGGER.info("退出交易心跳检查线程");
            }
        };
        checkThread.start();
    }

    public synchronized void stopCheckThread() {
        if (checkThread == null) {
            return;
        }
        // The interrupt breaks the sleep, and join waits for the loop to exit, so a following
        // start cannot overlap the old thread.
        checkThread.interrupt();
        try {
            checkThread.join();
        } catch (InterruptedException e) {
            LOGGER.severe("在等待交易心跳检查线程终止时被中断");
        }
        // Cleared even if join was interrupted, so the next start creates a new thread while the
        // old one may still be finishing.
        checkThread = null;
    }

    /**
     * Only suppresses the timeout action; the thread keeps sleeping and waking.
     */
    public void pauseCheckThread() {
        checkPaused = true;
    }

    public void resumeCheckThread() {
        checkPaused = false;
    }
}
