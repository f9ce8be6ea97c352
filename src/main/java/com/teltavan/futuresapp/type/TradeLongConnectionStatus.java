/*
 * Three states of the trading long connection: disconnected, connecting and connected.
 */
package com.teltavan.futuresapp.type;

/**
 * 交易长连接状态
 */
public enum TradeLongConnectionStatus {
    TradeLongConnectionStatus_Disconnected,
    TradeLongConnectionStatus_Connecting,
    TradeLongConnectionStatus_Connected
}
