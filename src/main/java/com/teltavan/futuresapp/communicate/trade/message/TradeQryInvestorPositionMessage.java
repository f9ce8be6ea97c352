/*
 * Decodes the reply to a position query into a list of InvestorPositionModel. The constructor sets
 * the inherited commandID and sessionID. The request adds no body of its own.
 * decodeResponseExecute fills the result, the error text and the list, and the getters read them
 * afterwards.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;
import com.teltavan.futuresapp.model.trade.InvestorPositionModel;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;

/**
 * 查询持仓。应答为 int32 结果，0时带 int32 条数与各条持仓，否则带错误信息。
 */
public class TradeQryInvestorPositionMessage extends TradeMessageBase {
    /**
     * Copied into the inherited commandID by the constructor.
     */
    public static final int COMMAND_ID = 31;

    private int result;
    private String errorMessage;
    /**
     * Starts empty and is only appended to, so an error reply or a count of zero leaves an empty
     * list rather than null.
     */
    private List<InvestorPositionModel> positionList = new ArrayList<>();

    public TradeQryInvestorPositionMessage(int sessionID) {
        commandID = COMMAND_ID;
        this.sessionID = sessionID;
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        // Fields are read strictly in wire order. Adding, dropping or reordering a read shifts
        // every later field of every record.
        result = getInt(buf);
        if (result != 0) {
            errorMessage = getString(buf);
            return true;
        }
        // Each pass reads nine fields for one position, so a count of 2 reads eighteen values and
        // appends two models in server order.
        int count = getInt(buf);
        for (int i = 0; i < count; i++) {
            InvestorPositionModel position = new InvestorPositionModel();
            position.setInstrumentID(getString(buf));
            position.setInstrumentName(getString(buf));
            position.setDirection(getByte(buf));
            position.setHedgeFlag(getByte(buf));
            position.setPosition(getInt(buf));
            position.setAveragePrice(getDouble(buf));
            position.setPositionProfit(getDouble(buf));
            position.setCloseProfit(getDouble(buf));
            position.setMargin(getDouble(buf));
            positionList.add(position);
        }
        return true;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<InvestorPositionModel> getPositionList() {
        // Returns the live list, not a copy, so changes made by the caller show up here.
        return positionList;
    }
}
