/*
 * Decodes the reply to a funds query into one TradingAccountModel. The constructor sets the
 * inherited commandID and sessionID, and the request has no body. A zero result is followed by the
 * account fields; any other result is followed only by error text.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;
import com.teltavan.futuresapp.model.trade.TradingAccountModel;

import io.netty.buffer.ByteBuf;

/**
 * 查询资金。请求无消息体；应答为 int32 结果，0时带资金各项，否则带错误信息。
 */
public class TradeQryTradingAccountMessage extends TradeMessageBase {
    public static final int COMMAND_ID = 30;

    private int result;
    private String errorMessage;
    /**
     * Null before decoding and whenever the result is nonzero, so callers must check getResult
     * first.
     */
    private TradingAccountModel tradingAccount;

    public TradeQryTradingAccountMessage(int sessionID) {
        commandID = COMMAND_ID;
        this.sessionID = sessionID;
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        // The result comes first; only the branch it selects determines what is read next.
        result = getInt(buf);
        if (result != 0) {
            errorMessage = getString(buf);
            return true;
        }
        // Fourteen doubles are read, then two strings, in exactly this order. A read inserted or
        // moved here shifts every later field.
        TradingAccountModel account = new TradingAccountModel();
        account.setPreBalance(getDouble(buf));
        account.setBalance(getDouble(buf));
        account.setAvailable(getDouble(buf));
        account.setCurrMargin(getDouble(buf));
        account.setFrozenMargin(getDouble(buf));
        account.setFrozenCash(getDouble(buf));
        account.setFrozenCommission(getDouble(buf));
        account.setCommission(getDouble(buf));
        account.setCloseProfit(getDouble(buf));
        account.setPositionProfit(getDouble(buf));
        account.setDeposit(getDouble(buf));
        account.setWithdraw(getDouble(buf));
        account.setCashIn(getDouble(buf));
        account.setOptionValue(getDouble(buf));
        account.setCurrencyID(getString(buf));
        account.setTradingDay(getString(buf));
        // Assigned only after the last field is read, so this method never publishes a half-filled
        // model.
        tradingAccount = account;
        return true;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public TradingAccountModel getTradingAccount() {
        return tradingAccount;
    }
}
