/*
 * Lombok data holder for one fill, linked back to its order through orderSysID.
 */
package com.teltavan.futuresapp.model.trade;

import lombok.Data;

/**
 * 成交
 */
@Data
public class TradeModel {
    private String tradeID;
    private String instrumentID;
    private String instrumentName;
    private byte direction;
    private byte offsetFlag;
    private int volume;
    private double price;
    private String tradeTime;
    private String orderSysID;
}
