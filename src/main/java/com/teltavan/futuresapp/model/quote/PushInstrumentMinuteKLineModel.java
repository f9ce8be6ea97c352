/*
 * Serializable Lombok data holder for one bar. It holds its type, a timestamp split into short
 * fields, trading-day and end date and time integers, prices, volume, turnover and open interest.
 */
package com.teltavan.futuresapp.model.quote;

import java.io.Serializable;

import lombok.Data;

/**
 * 一根K线（分钟、日、周）
 */
@Data
public class PushInstrumentMinuteKLineModel implements Serializable {
    private short kLineType;
    private short customValue;
    private short year;
    private short month;
    private short day;
    private short hour;
    private short minute;
    private short second;
    private int minuteDataIndex;
    private int tradingDay;
    private int eDate;
    private int eTime;
    private double high;
    private double open;
    private double low;
    private double close;
    private double settlement;
    private int volume;
    private double turnover;
    private double oi;
}
