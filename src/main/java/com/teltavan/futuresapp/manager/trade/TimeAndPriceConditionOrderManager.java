package com.teltavan.futuresapp.manager.trade;

/**
 * 时间条件单和价格条件单的管理器（条件单随条件单功能加入）
 */
public class TimeAndPriceConditionOrderManager {
    private static TimeAndPriceConditionOrderManager instance = new TimeAndPriceConditionOrderManager();

    private TimeAndPriceConditionOrderManager() {
    }

    public static TimeAndPriceConditionOrderManager getInstance() {
        return instance;
    }

    public void init() {
    }
}
