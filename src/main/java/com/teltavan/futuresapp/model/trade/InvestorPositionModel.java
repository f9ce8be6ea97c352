/*
 * Lombok data holder for one position row: contract, direction and hedge flag bytes, size, average
 * price, profits and margin.
 */
package com.teltavan.futuresapp.model.trade;

import lombok.Data;

/**
 * 持仓，每个合约每个方向一条
 */
@Data
public class InvestorPositionModel {
    private String instrumentID;
    private String instrumentName;
    private byte direction; //0多 1空
    private byte hedgeFlag; //0投机 1套保
    private int position;
    private double averagePrice;
    private double positionProfit;
    private double closeProfit;
    private double margin;
}
