/*
 * Serializable Lombok data holder for one contract: codes, multiplier, price step, product class
 * byte, order limit and date integers. A combination contract links its two legs as nested
 * instances.
 */
package com.teltavan.futuresapp.model.common;

import java.io.Serializable;

import lombok.Data;

/**
 * 合约（单个、组合、期权、主力、主连、夜盘）
 */
@Data
public class InstrumentModel implements Serializable {
    private String instrumentCode;
    private String instrumentName;
    private String productID;
    private String exchangeID;
    private int volumnMultiplier;  //合约乘数
    private double priceTick;
    private byte productClass;  //'1'期货 '2'期权 '3'组合 '6'现货期权
    private int maxOrderVolumn;
    private int createDate;
    private int openDate;
    private int expireDate;
    private int startDelivDate;
    private int endDelivDate;
    /**
     * Null unless set; legs are of this same Serializable type, so they serialize together with
     * the contract.
     */
    private InstrumentModel firstInstrument;  //组合合约的第一腿
    private InstrumentModel secondInstrument;  //组合合约的第二腿
}
