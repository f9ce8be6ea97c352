/*
 * Lombok data holder for one order, with named status byte codes and a helper telling whether the
 * order still waits in the queue.
 */
package com.teltavan.futuresapp.model.trade;

import lombok.Data;

/**
 * 报单
 */
@Data
public class OrderModel {
    /**
     * Any status other than the two queueing codes, named or not, makes isQueueing return false.
     */
    public static final byte ORDER_STATUS_ALL_TRADED = 0;
    public static final byte ORDER_STATUS_PART_TRADED_QUEUEING = 1;
    public static final byte ORDER_STATUS_NO_TRADE_QUEUEING = 3;
    public static final byte ORDER_STATUS_CANCELED = 5;

    private String orderSysID;
    private String instrumentID;
    private String instrumentName;
    private byte direction; //0买 1卖
    private byte offsetFlag; //0开 1平
    private int volumeTotalOriginal;
    private int volumeTotal; //未成交手数
    private double limitPrice;
    private byte orderStatus;
    private double averagePrice;
    private String insertTime;
    private String statusMsg;

    /**
     * True for part-traded or untraded orders still queued; all-traded and canceled give false.
     */
    public boolean isQueueing() {
        return orderStatus == ORDER_STATUS_PART_TRADED_QUEUEING || orderStatus == ORDER_STATUS_NO_TRADE_QUEUEING;
    }
}
