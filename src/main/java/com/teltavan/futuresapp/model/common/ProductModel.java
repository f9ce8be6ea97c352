/*
 * Serializable Lombok data holder for a trading product: identity, price step, decimal places, a
 * validity byte and its list of trading-session strings.
 */
package com.teltavan.futuresapp.model.common;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 交易品种
 */
@Data
public class ProductModel implements Serializable {
    private String productID;
    private String exchangeID;
    private String productName;
    private float step;  //最小变动价位
    private byte dot;  //小数位数
    private byte valid;
    private List<String> tradeTimeList;  //交易时段，如 21:00-23:00
}
