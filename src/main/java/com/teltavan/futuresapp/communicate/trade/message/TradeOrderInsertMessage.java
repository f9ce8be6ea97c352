/*
 * Order insert, command 20, writes instrument, direction, offset flag, limit price, volume and
 * time condition in that order. Decoding reads an int32 result followed by either the order
 * number, status and traded volume, or an error string.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;

import io.netty.buffer.ByteBuf;

/**
 * 报单录入。应答为 int32 结果，0时带报单编号、报单状态与已成交手数，否则带错误信息。
 */
public class TradeOrderInsertMessage extends TradeMessageBase {
    public static final int COMMAND_ID = 20;

    public static final byte DIRECTION_BUY = 0;
    public static final byte DIRECTION_SELL = 1;
    public static final byte OFFSET_OPEN = 0;
    public static final byte OFFSET_CLOSE = 1;
    public static final byte TIME_CONDITION_GFD = 0; //当日有效
    public static final byte TIME_CONDITION_FAK = 1; //立即成交剩余撤销
    public static final byte TIME_CONDITION_FOK = 2; //立即全部成交否则撤销

    /**
     * The constructor stores these values as given and does not check them against the DIRECTION,
     * OFFSET or TIME_CONDITION constants.
     */
    private String instrumentID;
    private byte direction;
    private byte offsetFlag;
    private double limitPrice;
    private int volume;
    private byte timeCondition;

    private int result;
    private String errorMessage;
    private String orderSysID;
    private byte orderStatus;
    private int volumeTraded;

    public TradeOrderInsertMessage(int sessionID, String instrumentID, byte direction, byte offsetFlag,
                                   double limitPrice, int volume, byte timeCondition) {
        commandID = COMMAND_ID;
        this.sessionID = sessionID;
        this.instrumentID = instrumentID;
        this.direction = direction;
        this.offsetFlag = offsetFlag;
        this.limitPrice = limitPrice;
        this.volume = volume;
        this.timeCondition = timeCondition;
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
        // Body layout is string, byte, byte, double, int, byte. For "rb2410" that is 4+6+1+1+8+4+1
        // = 25 bytes.
        putString(buf, instrumentID);
        putByte(buf, direction);
        putByte(buf, offsetFlag);
        putDouble(buf, limitPrice);
        putInt(buf, volume);
        putByte(buf, timeCondition);
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        result = getInt(buf);
        // On success errorMessage stays null. On failure orderSysID stays null and orderStatus and
        // volumeTraded stay 0.
        if (result == 0) {
            orderSysID = getString(buf);
            orderStatus = getByte(buf);
            volumeTraded = getInt(buf);
        } else {
            errorMessage = getString(buf);
        }
        // Returns true for a rejected order as well; callers must check getResult.
        return true;
    }

    public String getInstrumentID() {
        return instrumentID;
    }

    public byte getDirection() {
        return direction;
    }

    public byte getOffsetFlag() {
        return offsetFlag;
    }

    public int getVolume() {
        return volume;
    }

    public byte getTimeCondition() {
        return timeCondition;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getOrderSysID() {
        return orderSysID;
    }

    public byte getOrderStatus() {
        return orderStatus;
    }

    public int getVolumeTraded() {
        return volumeTraded;
    }
}
