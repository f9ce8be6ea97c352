/*
 * Serializable Lombok data holder for one option contract: identity, underlying product, exchange,
 * multiplier, price step and date integers. The field names are tied to the server's JSON keys, so
 * keep them as they are.
 */
package com.teltavan.futuresapp.model.common;

import java.io.Serializable;

import lombok.Data;

/**
 * 期权合约，字段名与服务器的JSON键相同
 */
@Data
public class QiquanInstrumentModel implements Serializable {
    private String optionID;
    private String optionName;
    private String productID;  //期权品种
    private String underlyingProductID;  //标的品种
    private String exchangetype;  //交易所
    private int multiple;
    private double priceTick;
    private byte dot;
    private int maxLimitOrderVolume;
    private int createdate;
    private int opendate;
    private int expiredate;
    private int startdeliverydate;
    private int enddeliverydate;
}
