/*
 * Carries, as an int set through the all-arguments constructor that Lombok generates, which kind
 * of trade data changed; the CHANGE_TYPE_ constants 0 to 4 name the kinds.
 */
package com.teltavan.futuresapp.event.trade;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 交易账户数据（资金、持仓、报单、成交）或登录状态改变的事件，在主线程发出
 */
@Data
@AllArgsConstructor
public class TradeAccountChangeEvent {
    public static final int CHANGE_TYPE_ACCOUNT = 0;
    public static final int CHANGE_TYPE_POSITION = 1;
    public static final int CHANGE_TYPE_ORDER = 2;
    public static final int CHANGE_TYPE_TRADE = 3;
    public static final int CHANGE_TYPE_LOGOUT = 4;

    private int changeType;
}
