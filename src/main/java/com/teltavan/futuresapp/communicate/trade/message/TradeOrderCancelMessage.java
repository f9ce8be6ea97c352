/*
 * Cancel request, command 21, whose body is orderSysID as a length-prefixed string (null is sent
 * as -1). Decoding reads an int32 result and reads the error string only when that result is
 * non-zero.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;

import io.netty.buffer.ByteBuf;

/**
 * 撤单。应答为 int32 结果，非0时带错误信息。
 */
public class TradeOrderCancelMessage extends TradeMessageBase {
    public static final int COMMAND_ID = 21;

    private String orderSysID;

    private int result;
    private String errorMessage;

    public TradeOrderCancelMessage(int sessionID, String orderSysID) {
        commandID = COMMAND_ID;
        this.sessionID = sessionID;
        this.orderSysID = orderSysID;
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
        putString(buf, orderSysID);
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        result = getInt(buf);
        if (result != 0) {
            // On success no string follows, so errorMessage stays null.
            errorMessage = getString(buf);
        }
        // Returns true even when the cancel is rejected; callers must check getResult.
        return true;
    }

    public String getOrderSysID() {
        return orderSysID;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
