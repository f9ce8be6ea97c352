/*
 * Holds the trading account's funds, positions, orders and trades, and refreshes them over the
 * trade connection. init subscribes to TradeLoginEvent, and a successful login triggers queryAll.
 * Each reply replaces one field and posts a TradeAccountChangeEvent of the matching type. Order
 * insert and cancel toast their outcome and then re-query everything. logout tears down the
 * connection, clears the state and posts a logout event. All requests go through send, which turns
 * a null reply into a connection-failure toast.
 */
package com.teltavan.futuresapp.manager.trade;

import com.teltavan.futuresapp.communicate.impl.TradeServerCallback;
import com.teltavan.futuresapp.communicate.trade.TradeLongConnectionManager;
import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;
import com.teltavan.futuresapp.communicate.trade.message.TradeOrderCancelMessage;
import com.teltavan.futuresapp.communicate.trade.message.TradeOrderInsertMessage;
import com.teltavan.futuresapp.communicate.trade.message.TradeQryInvestorPositionMessage;
import com.teltavan.futuresapp.communicate.trade.message.TradeQryOrderMessage;
import com.teltavan.futuresapp.communicate.trade.message.TradeQryTradeMessage;
import com.teltavan.futuresapp.communicate.trade.message.TradeQryTradingAccountMessage;
import com.teltavan.futuresapp.event.trade.TradeAccountChangeEvent;
import com.teltavan.futuresapp.event.trade.TradeLoginEvent;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;
import com.teltavan.futuresapp.model.trade.InvestorPositionModel;
import com.teltavan.futuresapp.model.trade.OrderModel;
import com.teltavan.futuresapp.model.trade.TradeModel;
import com.teltavan.futuresapp.model.trade.TradingAccountModel;
import com.teltavan.futuresapp.type.TradeLongConnectionStatus;
import com.teltavan.futuresapp.util.HintUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易账户数据的管理器：保存资金、持仓、报单、成交的查询结果，数据改变时发出TradeAccountChangeEvent。
 * 所有方法在主线程中调用。
 */
public class TradeAccountManager {
    private static TradeAccountManager instance = new TradeAccountManager();

    private TradeAccountManager() {
    }

    public static TradeAccountManager getInstance() {
        return instance;
    }

    /**
     * Null until the first successful funds reply, and again after logout. Callers must handle
     * null.
     */
    private TradingAccountModel tradingAccount;
    /**
     * These lists are replaced by reference with the decoded message's own lists rather than
     * copied.
     */
    private List<InvestorPositionModel> positionList = new ArrayList<>();
    private List<OrderModel> orderList = new ArrayList<>();
    private List<TradeModel> tradeList = new ArrayList<>();

    public void init() {
        // 交易登录成功后查询账户数据
        EventBusWrapper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeLoginEvent(TradeLoginEvent event) {
        // A failed login triggers no query, so the previous data is left unchanged.
        if (event.isSucceeded()) {
            queryAll();
        }
    }

    /**
     * 重新查询资金、持仓、报单与成交
     */
    public void queryAll() {
        // The session ID is read once and shared by all four requests. Each reply is handled on
        // its own, so a full refresh can post up to four change events.
        int sessionID = TradeSettingManager.getInstance().getSessionID();
        send(new TradeQryTradingAccountMessage(sessionID), message -> {
            TradeQryTradingAccountMessage m = (TradeQryTradingAccountMessage) message;
            // On failure the old funds model is kept and no event is posted.
            if (m.getResult() != 0) {
                HintUtil.displayToast("查询资金失败：" + m.getErrorMessage());
                return;
            }
            tradingAccount = m.getTradingAccount();
            changed(TradeAccountChangeEvent.CHANGE_TYPE_ACCOUNT);
        });
        send(new TradeQryInvestorPositionMessage(sessionID), message -> {
            // The result is not checked here. An error reply decodes to an empty list, which
            // replaces the held positions and still posts a POSITION event.
            positionList = ((TradeQryInvestorPositionMessage) message).getPositionList();
            changed(TradeAccountChangeEvent.CHANGE_TYPE_POSITION);
        });
        send(new TradeQryOrderMessage(sessionID), message -> {
            orderList = ((TradeQryOrderMessage) message).getOrderList();
            changed(TradeAccountChangeEvent.CHANGE_TYPE_ORDER);
        });
        send(new TradeQryTradeMessage(sessionID), message -> {
            tradeList = ((TradeQryTradeMessage) message).getTradeList();
            changed(TradeAccountChangeEvent.CHANGE_TYPE_TRADE);
        });
    }

    /**
     * 报单，应答后提示结果并重新查询
     */
    public void insertOrder(String instrumentID, byte direction, byte offsetFlag, double limitPrice, int volume, byte timeCondition) {
        // Instrument, direction, offset flag, price, volume and time condition go into the request
        // constructor in that order.
        send(new TradeOrderInsertMessage(TradeSettingManager.getInstance().getSessionID(), instrumentID,
                direction, offsetFlag, limitPrice, volume, timeCondition), message -> {
            TradeOrderInsertMessage m = (TradeOrderInsertMessage) message;
            if (m.getResult() != 0) {
                HintUtil.displayToast("报单失败：" + m.getErrorMessage());
                return;
            }
            HintUtil.displayToast("报单已提交，成交" + m.getVolumeTraded() + "手");
            // A full re-query follows even when nothing was filled, so the order list picks up the
            // new queued order.
            queryAll();
        });
    }

    public void cancelOrder(String orderSysID) {
        send(new TradeOrderCancelMessage(TradeSettingManager.getInstance().getSessionID(), orderSysID), message -> {
            TradeOrderCancelMessage m = (TradeOrderCancelMessage) message;
            if (m.getResult() != 0) {
                HintUtil.displayToast("撤单失败：" + m.getErrorMessage());
                return;
            }
            HintUtil.displayToast("撤单成功");
            // The re-query refreshes orders and funds so the cancelled order leaves the queued
            // list.
            queryAll();
        });
    }

    /**
     * 退出登录：停止交易连接，清除登录与账户数据
     */
    public void logout() {
        // The order is: stop the check thread first, then close the connection, mark it
        // disconnected and clear the login.
        TradeSettingManager.getInstance().stopCheckThread();
        TradeLongConnectionManager.getInstance().stopTradeConnection();
        TradeLongConnectionManager.getInstance().setTradeLongConnectionStatus(TradeLongConnectionStatus.TradeLongConnectionStatus_Disconnected);
        TradeSettingManager.getInstance().clearTradeLogin();
        // The data is reset before the event is posted, so subscribers reading the getters see a
        // null account and empty lists.
        tradingAccount = null;
        positionList = new ArrayList<>();
        orderList = new ArrayList<>();
        tradeList = new ArrayList<>();
        changed(TradeAccountChangeEvent.CHANGE_TYPE_LOGOUT);
    }

    private void send(TradeMessageBase request, TradeServerCallback onSucceeded) {
        TradeLongConnectionManager.getInstance().sendTradeMessage(request, message -> {
            // A null reply means the request got no decoded answer. onSucceeded then is not
            // called, so a callback runs only when a message arrives.
            if (message == null) {
                HintUtil.displayToast("交易请求失败，请检查交易连接");
                return;
            }
            onSucceeded.onCallback(message);
        });
    }

    private void changed(int changeType) {
        // Every change event goes through EventBusWrapper.post, including the logout event.
        EventBusWrapper.post(new TradeAccountChangeEvent(changeType));
    }

    /**
     * 某合约某方向（0多 1空）的持仓手数
     */
    public int getPositionVolume(String instrumentID, byte direction) {
        // Sums every entry that matches both the instrument and the direction. For example, two
        // long entries for the same instrument with 3 and 2 lots, differing in hedge flag, return
        // 5. No match returns 0.
        int volume = 0;
        for (InvestorPositionModel position : positionList) {
            if (position.getInstrumentID().equals(instrumentID) && position.getDirection() == direction) {
                volume += position.getPosition();
            }
        }
        return volume;
    }

    /**
     * 未成交（排队中）的报单
     */
    public List<OrderModel> getQueueingOrderList() {
        // Builds a new list on each call, filtered by OrderModel.isQueueing in the stored order
        // sequence.
        List<OrderModel> list = new ArrayList<>();
        for (OrderModel order : orderList) {
            if (order.isQueueing()) {
                list.add(order);
            }
        }
        return list;
    }

    public TradingAccountModel getTradingAccount() {
        return tradingAccount;
    }

    public List<InvestorPositionModel> getPositionList() {
        // Returns the stored list itself. After logout or a re-query this field points to a
        // different list, so callers holding an old reference see stale data.
        return positionList;
    }

    public List<OrderModel> getOrderList() {
        return orderList;
    }

    public List<TradeModel> getTradeList() {
        return tradeList;
    }
}
