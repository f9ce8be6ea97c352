/*
 * Requests the broker list with command 1 and session 0 and an empty body. The response is a count
 * followed by each broker's six fields, read in fixed order into BrokerInfo objects that are
 * appended to brokerInfoList.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;
import lombok.Data;

/**
 * 申请券商列表。请求无消息体；应答为 int32 数量，然后每个券商依次为
 * brokerID、brokerName、serverAddress、tradePort、commandPort、simulation。
 */
public class TradeFetchBrokersMessage extends TradeMessageBase {
    private List<BrokerInfo> brokerInfoList = new ArrayList<>();

    public TradeFetchBrokersMessage() {
        commandID = 1;
        // No logged-in session is sent with this request; the value is 0.
        sessionID = 0;
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        // A zero or negative count skips the loop and returns true with an empty list. A count
        // larger than the entries present makes a read fail, so the base reports false while the
        // brokers read so far stay in the list.
        int count = getInt(buf);
        for (int i = 0; i < count; i++) {
            BrokerInfo info = new BrokerInfo();
            info.setBrokerID(getString(buf));
            info.setBrokerName(getString(buf));
            info.setServerAddress(getString(buf));
            // The two ports are raw int32 values between the length-prefixed strings, so the read
            // order must match the server exactly.
            info.setTradePort(getInt(buf));
            info.setCommandPort(getInt(buf));
            info.setSimulation(getString(buf));
            brokerInfoList.add(info);
        }
        return true;
    }

    public List<BrokerInfo> getBrokerInfoList() {
        return brokerInfoList;
    }

    /**
     * 券商信息，simulation为"0"时是实盘券商
     */
    @Data
    public static class BrokerInfo {
        private String brokerID;
        private String brokerName;
        private String serverAddress;
        private int tradePort;
        private int commandPort;
        private String simulation;
    }
}
