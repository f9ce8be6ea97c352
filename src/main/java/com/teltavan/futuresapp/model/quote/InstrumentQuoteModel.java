package com.teltavan.futuresapp.model.quote;

import java.io.Serializable;

import lombok.Data;

@Data
public class InstrumentQuoteModel implements Serializable{
/*
InstrumentCode	合约代码
Status	状态
UpdateTime	更新时间（回调时间）
OpenPrice	开盘价
HighPrice	最高价
LowPrice	最低价
LastPrice	最新价
AcceptVolumn	累计成交量
AcceptMoney	累计成交金额
OpenInterest  持仓量
PreClosePrice 上一个收盘价
PreSettlementPrice 上一个结算价
BuyNumber 买单数
SellNumber 卖单数
PreOpenInterest 上一个持仓量
UpperLimitPrice 涨停板价
LowerLimitPrice 跌停板价
SettlementPrice 结算价
Buy1Price 买价1
Buy1Volume 买量1
Sell1Price 卖价1
Sell1Volume	卖量1*/

    private String instrumentCode;
    private int status;

    private int updateTime;
    private float openPrice;
    private float highPrice;
    private float lowPrice;
    private float lastPrice;
    private int acceptVolumn;
    /**
     * Cumulative turnover is a double, unlike the float price fields.
     */
    private double acceptMoney;
    private int openInterest;
    private float preClosePrice;
    private float preSettlementPrice;
    private int buyNumber;
    private int sellNumber;
    private int preOpenInterest;
    private float upperLimitPrice;
    private float lowerLimitPrice;
    private float settlementPrice;
    private float buy1Price;
    private int buy1Volume;
    private float sell1Price;
    private int sell1Volume;

}
