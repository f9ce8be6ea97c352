/*
 * Heartbeat, command 2, sent with an empty body on the given session; decoding reads a single
 * int32 into heartbeatResult.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;

import io.netty.buffer.ByteBuf;

/**
 * 交易心跳。请求无消息体，带登录后的session；应答为 int32 结果，0表示session仍然有效。
 */
public class TradeHeartbeatMessage extends TradeMessageBase {
    public static final int COMMAND_ID = 2;

    private int heartbeatResult;

    public TradeHeartbeatMessage(int sessionID) {
        commandID = COMMAND_ID;
        this.sessionID = sessionID;
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        // A frame too short for the int makes the base report a failed decode.
        heartbeatResult = getInt(buf);
        // Returns true for any result value, so session validity must be read from
        // getHeartbeatResult.
        return true;
    }

    public int getHeartbeatResult() {
        return heartbeatResult;
    }
}
