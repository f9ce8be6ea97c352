/*
 * Builds the login request for the trade connection and parses the reply. The constructor fixes
 * the credentials, client type and relogin flag, and clears the session ID. encodeRequestExecute
 * writes those values into a ByteBuf in a fixed order, adding the verify code only from message
 * version 3 on. decodeResponseExecute always reads a result code and a new session ID. Depending
 * on that code it then reads settlement details, an error ID and message, or a redirect address
 * and ports, and the accessors expose the parsed values.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;

import io.netty.buffer.ByteBuf;

public class TradeLoginMessage extends TradeMessageBase {
    /**
     * Request fields, written by encodeRequestExecute in the order clientType, userID, password,
     * brokerID, forceRelogin, then verifyCode.
     */
    private String userID;
    private String password;
    private String brokerID;
    private byte clientType;
    private byte forceRelogin;
    private String verifyCode;

    //所有解码后返回的字段
    private int loginResult;
    /**
     * Filled only when loginResult equals LOGIN_RESULT_CTP_SPECIAL_ERROR; otherwise it keeps its
     * previous value, which is 0 on a fresh object.
     */
    private int loginErrorID;
    private String loginMessage;
    private int newSessionID;
    private String lastSettlementDate; //上次结算日期
    private String lastSettlementTime; //上次结算时间
    private String settlementInfo; //结算信息

    //如果登陆要求转到主站，则会填入主站ip与端口
    private String redirectIPAddress;
    /**
     * Read only when the reply's returned version is at least TRADE_MESSAGE_VERSION_2, so with an
     * older reply these stay unset even on a redirect result.
     */
    private int redirectTradePort;
    private int redirectCommandPort;

    public TradeLoginMessage(byte clientType, String userID, String password,
                             String brokerID, byte forceRelogin, String verifyCode) {
        this.clientType = clientType;
        this.userID = userID;
        this.password = password;
        this.brokerID = brokerID;
        this.forceRelogin = forceRelogin;
        this.verifyCode = verifyCode;
        // Fixed command ID for this message type; every instance carries the same value.
        commandID = 10;

        this.sessionID = 0; //登录消息，一定要把session置空。
    }

    /**
     * Fields are read strictly in wire order, so loginResult and newSessionID come first in every
     * reply. A result of 0 or more yields three settlement strings, a special error yields an
     * error ID and message, and a redirect yields an address and two ports. Any other negative
     * result reads nothing further. The method returns true in every case.
     */
    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        loginResult = getInt(buf);
        newSessionID = getInt(buf);
        if (loginResult >= 0) {
            lastSettlementDate = getString(buf);
            lastSettlementTime = getString(buf);
            settlementInfo = getString(buf);
        } else {
            if (loginResult == FQTConst.LOGIN_RESULT_CTP_SPECIAL_ERROR) {
                loginErrorID = getInt(buf);
                loginMessage = getString(buf);
            } else if (loginResult == FQTConst.LOGIN_RESULT_REQUEST_REDIRECT && getVersionReturn() >= FQTConst.TRADE_MESSAGE_VERSION_2) {
                redirectIPAddress = getString(buf);
                redirectTradePort = getInt(buf);
                redirectCommandPort = getInt(buf);
            }
        }

        return true;
    }

    /**
     * This order is the wire layout: swapping two putString calls would still compile and would
     * silently exchange, for example, userID and password, since both are plain strings.
     */
    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
        putByte(buf, clientType);
        putString(buf, userID);
        putString(buf, password);
        putString(buf, brokerID);
        putByte(buf, forceRelogin);
        // Uses the request's own version field, while decoding checks getVersionReturn(), so the
        // two checks can differ within one exchange.
        if (version >= FQTConst.TRADE_MESSAGE_VERSION_3) {
            //版本不小于3时，需要有登录后面的校验码。
            putString(buf, verifyCode);
        }
    }

    /**
     * Shows only the result code and the session ID; no credentials appear in the output.
     */
    @Override
    public String toString() {
        return String.format("loginResult:%d newSessionID:%d", loginResult, newSessionID);
    }

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public byte getClientType() {
        return clientType;
    }

    public void setClientType(byte clientType) {
        this.clientType = clientType;
    }

    public int getNewSessionID() {
        return newSessionID;
    }

    public void setNewSessionID(int newSessionID) {
        this.newSessionID = newSessionID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(int loginResult) {
        this.loginResult = loginResult;
    }

    public String getLastSettlementDate() {
        return lastSettlementDate;
    }

    public void setLastSettlementDate(String lastSettlementDate) {
        this.lastSettlementDate = lastSettlementDate;
    }

    public String getLastSettlementTime() {
        return lastSettlementTime;
    }

    public void setLastSettlementTime(String lastSettlementTime) {
        this.lastSettlementTime = lastSettlementTime;
    }

    public String getSettlementInfo() {
        return settlementInfo;
    }

    public void setSettlementInfo(String settlementInfo) {
        this.settlementInfo = settlementInfo;
    }

    public String getRedirectIPAddress() {
        return redirectIPAddress;
    }

    public void setRedirectIPAddress(String redirectIPAddress) {
        this.redirectIPAddress = redirectIPAddress;
    }

    public int getRedirectTradePort() {
        return redirectTradePort;
    }

    public void setRedirectTradePort(int redirectTradePort) {
        this.redirectTradePort = redirectTradePort;
    }

    public int getRedirectCommandPort() {
        return redirectCommandPort;
    }

    public void setRedirectCommandPort(int redirectCommandPort) {
        this.redirectCommandPort = redirectCommandPort;
    }

    public int getLoginErrorID() {
        return loginErrorID;
    }

    public void setLoginErrorID(int loginErrorID) {
        this.loginErrorID = loginErrorID;
    }

    public String getLoginMessage() {
        return loginMessage;
    }

    public void setLoginMessage(String loginMessage) {
        this.loginMessage = loginMessage;
    }
}
