/*
 * Decodes the reply to the day's trade query into a list of TradeModel. The constructor sets the
 * inherited commandID and sessionID, and the request has no body. decodeResponseExecute fills the
 * result, the error text and the list for the getters.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;
import com.teltavan.futuresapp.model.trade.TradeModel;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;

/**
 * 查询当日成交。应答为 int32 结果，0时带 int32 条数与各条成交，否则带错误信息。
 */
public class TradeQryTradeMessage extends TradeMessageBase {
    public static final int COMMAND_ID = 33;

    private int result;
    private String errorMessage;
    /**
     * Stays empty when the result is nonzero or the count is 0.
     */
    private List<TradeModel> tradeList = new ArrayList<>();

    public TradeQryTradeMessage(int sessionID) {
        commandID = COMMAND_ID;
        this.sessionID = sessionID;
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        // On a nonzero result only the error string follows, so the count and records are not
        // read.
        result = getInt(buf);
        if (result != 0) {
            errorMessage = getString(buf);
            return true;
        }
        int count = getInt(buf);
        // Nine fields per trade in fixed wire order. Reordering any read misaligns everything
        // after it.
        for (int i = 0; i < count; i++) {
            TradeModel trade = new TradeModel();
            trade.setTradeID(getString(buf));
            trade.setInstrumentID(getString(buf));
            trade.setInstrumentName(getString(buf));
            trade.setDirection(getByte(buf));
            trade.setOffsetFlag(getByte(buf));
            trade.setVolume(getInt(buf));
            trade.setPrice(getDouble(buf));
            trade.setTradeTime(getString(buf));
            trade.setOrderSysID(getString(buf));
            tradeList.add(trade);
        }
        return true;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<TradeModel> getTradeList() {
        // Returns the live list, which TradeAccountManager keeps as its tradeList.
        return tradeList;
    }
}
