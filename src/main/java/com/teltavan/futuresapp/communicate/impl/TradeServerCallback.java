/*
 * Receives the single result of a one-shot trade-server request.
 */
package com.teltavan.futuresapp.communicate.impl;

import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;

/**
 * 交易服务器短连接的回调，失败时message为null
 */
public interface TradeServerCallback {
    void onCallback(TradeMessageBase message);
}
