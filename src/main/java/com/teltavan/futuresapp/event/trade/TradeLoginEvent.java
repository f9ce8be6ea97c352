/*
 * Holds a login's result code, session ID and success flag, with Lombok-generated accessors.
 */
package com.teltavan.futuresapp.event.trade;

import lombok.Data;

/**
 * 交易登录结果事件
 */
@Data
public class TradeLoginEvent {
    private int loginResult;
    private int sessionID;
    private boolean succeeded;
}
