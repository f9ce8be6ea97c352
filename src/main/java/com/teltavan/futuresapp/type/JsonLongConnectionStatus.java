/*
 * States of the quote long connection; QuoteKLineView re-registers its contract when the state is
 * Connected.
 */
package com.teltavan.futuresapp.type;

/**
 * 行情长连接状态
 */
public enum JsonLongConnectionStatus {
    LongConnectionStatus_Disconnected,
    LongConnectionStatus_Connecting,
    LongConnectionStatus_Connected
}
