/*
 * Lombok data holder for a trading account's funds snapshot: balances, margins, frozen amounts,
 * fees, profits, cash movements, option value, currency and trading day.
 */
package com.teltavan.futuresapp.model.trade;

import lombok.Data;

/**
 * 资金账户
 */
@Data
public class TradingAccountModel {
    private double preBalance; //上日结存
    private double balance; //动态权益
    private double available; //可用资金
    private double currMargin; //占用保证金
    private double frozenMargin;
    private double frozenCash;
    private double frozenCommission;
    private double commission;
    private double closeProfit;
    private double positionProfit;
    private double deposit;
    private double withdraw;
    private double cashIn;
    private double optionValue; //期权市值
    private String currencyID;
    private String tradingDay;
}
