/*
 * Decodes the settlement confirmation reply. The constructor sets the inherited commandID and
 * sessionID, and the request has no body of its own. The reply's result decides whether a date
 * follows.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;

import io.netty.buffer.ByteBuf;

/**
 * 结算单确认。请求无消息体，带登录后的session；应答为 int32 结果（0为成功）和确认的日期（yyyyMMdd）。
 */
public class TradeSettlementConfirmMessage extends TradeMessageBase {
    public static final int COMMAND_ID = 11;

    private int confirmResult;
    private String confirmDate;

    public TradeSettlementConfirmMessage(int sessionID) {
        commandID = COMMAND_ID;
        this.sessionID = sessionID;
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        confirmResult = getInt(buf);
        // A nonzero result has no date after it, so confirmDate stays null. Check getConfirmResult
        // first.
        if (confirmResult == 0) {
            confirmDate = getString(buf);
        }
        // Returns true for both outcomes; failure is carried in confirmResult.
        return true;
    }

    public int getConfirmResult() {
        return confirmResult;
    }

    public String getConfirmDate() {
        return confirmDate;
    }
}
