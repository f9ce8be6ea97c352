/*
 * Builds the condition-order server's REST addresses and the account query string from build
 * config, constants and TradeSettingManager. It also caches the last price and time
 * condition-order arrays it was given. List access is synchronized on the instance, and
 * getConditionOrders hands out copies.
 */
package com.teltavan.futuresapp.manager.trade;

import android.net.Uri;

import com.teltavan.futuresapp.BuildConfig;
import com.teltavan.futuresapp.FQTConst;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间条件单和价格条件单的管理器：条件单服务器的地址，以及当前账户的条件单（按服务器的列表）
 */
public class TimeAndPriceConditionOrderManager {
    private static TimeAndPriceConditionOrderManager instance = new TimeAndPriceConditionOrderManager();

    private TimeAndPriceConditionOrderManager() {
    }

    public static TimeAndPriceConditionOrderManager getInstance() {
        return instance;
    }

    /**
     * Replaced wholesale by setConditionOrders and emptied by init. Each is guarded by the
     * instance lock.
     */
    private final List<JSONObject> priceConditionOrders = new ArrayList<>();
    private final List<JSONObject> timeConditionOrders = new ArrayList<>();

    /**
     * Empties both cached lists.
     */
    public synchronized void init() {
        priceConditionOrders.clear();
        timeConditionOrders.clear();
    }

    /**
     * 条件单服务器REST接口的根地址
     */
    public String getServerAddress() {
        return "http://" + BuildConfig.FORWARD_SERVER_IP + ":" + FQTConst.CONDITION_TRADE_ORDER_SERVER_REST_PORT + "/";
    }

    /**
     * 价格条件单或时间条件单的地址
     */
    public String getConditionOrderUrl(boolean price) {
        return getServerAddress() + FQTConst.CONDITION_SERVER_URL
                + (price ? FQTConst.CONDITION_SERVER_PRICE_URL : FQTConst.CONDITION_SERVER_TIME_URL);
    }

    /**
     * 当前交易登录的账户参数，条件单服务器以此识别账户
     */
    public String getAccountQuery() {
        TradeSettingManager setting = TradeSettingManager.getInstance();
        // Uri.encode percent-escapes the broker and user IDs so characters such as '&' or '='
        // cannot break the query. The session ID is numeric and is appended as is.
        return "brokerID=" + Uri.encode(setting.getBrokerID()) + "&userID=" + Uri.encode(setting.getUserID())
                + "&sessionID=" + setting.getSessionID();
    }

    public synchronized void setConditionOrders(boolean price, JSONArray records) {
        List<JSONObject> list = price ? priceConditionOrders : timeConditionOrders;
        // The previous contents are discarded, not merged, so each call fully reflects the
        // server's latest array.
        list.clear();
        for (int i = 0; i < records.length(); i++) {
            // optJSONObject yields null for an element that is not a JSON object, so the stored
            // list can contain nulls.
            list.add(records.optJSONObject(i));
        }
    }

    public synchronized List<JSONObject> getConditionOrders(boolean price) {
        // Returns a copy taken under the lock, so callers can iterate it while another thread
        // calls setConditionOrders.
        return new ArrayList<>(price ? priceConditionOrders : timeConditionOrders);
    }
}
