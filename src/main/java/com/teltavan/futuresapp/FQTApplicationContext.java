/*
 * Holds process-wide session state in one eagerly created instance: the quote port, trade session
 * ID and token, timeout counters, last quote heartbeat time and the Application given to init,
 * with Lombok @Data supplying the accessors.
 */
package com.teltavan.futuresapp;

import android.app.Application;

import lombok.Data;

@Data
public class FQTApplicationContext {
    private static FQTApplicationContext instance;
    static {
        instance = new FQTApplicationContext();
    }
    private FQTApplicationContext() {
    }

    public static FQTApplicationContext getInstance() {
        return instance;
    }

    // 行情服务信息
    private int currentLongConnectionPort;

    // 交易服务信息
    private int currentSessionID;
    private String currentToken;

    // 交易服务超时信息
    private int sessionTimeoutCount = 0;
    private int sessionTimeoutUnit = 0;

    // 行情心跳信息
    private long latestQuoteHeartbeatTimestamp = -1;

    private Application globalApplication;
    public void init(Application main) {
        this.globalApplication = main;
    }
}
