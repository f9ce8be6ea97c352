/*
 * Decodes the reply to the day's order query into a list of OrderModel. The constructor sets the
 * inherited commandID and sessionID, and the request has no body of its own. decodeResponseExecute
 * fills the result, the error text and the list, which the getters expose once a reply is decoded.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;
import com.teltavan.futuresapp.model.trade.OrderModel;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;

/**
 * 查询当日报单。应答为 int32 结果，0时带 int32 条数与各条报单，否则带错误信息。
 */
public class TradeQryOrderMessage extends TradeMessageBase {
    public static final int COMMAND_ID = 32;

    private int result;
    private String errorMessage;
    /**
     * Only appended to, so an error reply or a count of zero leaves it empty, never null.
     */
    private List<OrderModel> orderList = new ArrayList<>();

    public TradeQryOrderMessage(int sessionID) {
        commandID = COMMAND_ID;
        this.sessionID = sessionID;
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        // Reads must follow the server's field order exactly. One misplaced read corrupts every
        // field after it.
        result = getInt(buf);
        if (result != 0) {
            errorMessage = getString(buf);
            return true;
        }
        int count = getInt(buf);
        // Each pass reads twelve fields in this sequence: three strings, two bytes, two ints, a
        // double, a byte, a double and two strings. A count of 0 skips the loop.
        for (int i = 0; i < count; i++) {
            OrderModel order = new OrderModel();
            order.setOrderSysID(getString(buf));
            order.setInstrumentID(getString(buf));
            order.setInstrumentName(getString(buf));
            order.setDirection(getByte(buf));
            order.setOffsetFlag(getByte(buf));
            order.setVolumeTotalOriginal(getInt(buf));
            order.setVolumeTotal(getInt(buf));
            order.setLimitPrice(getDouble(buf));
            order.setOrderStatus(getByte(buf));
            order.setAveragePrice(getDouble(buf));
            order.setInsertTime(getString(buf));
            order.setStatusMsg(getString(buf));
            orderList.add(order);
        }
        return true;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<OrderModel> getOrderList() {
        // Returns the live list. TradeAccountManager stores this same list as its orderList.
        return orderList;
    }
}
