package com.teltavan.futuresapp.manager.trade;

/**
 * 交易账户数据的管理器（账户数据随交易功能加入）
 */
public class TradeAccountManager {
    private static TradeAccountManager instance = new TradeAccountManager();

    private TradeAccountManager() {
    }

    public static TradeAccountManager getInstance() {
        return instance;
    }

    public void init() {
    }
}
