/*
 * Requests one symbol's intraday minute series for its latest trading day (command 209). From the
 * reply it decodes the instrument ID, the trading day and the one-minute K-line list.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.model.quote.PushInstrumentMinuteKLineModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取合约最新交易日的分时数据（instrument/timeshare），请求 data:{"symbol":..}，
 * 应答 data:{"instrumentID":..,"tradingDay":..,"list":[一分钟K线,...]}
 */
public class JsonQuoteGetTimeshareMessage extends JsonQuoteMessageBase {
    private final String symbol;
    private String instrumentID;
    /**
     * Until a successful decode, instrumentID stays null and tradingDay stays 0.
     */
    private int tradingDay;
    private List<PushInstrumentMinuteKLineModel> timeshareList = new ArrayList<>();

    public JsonQuoteGetTimeshareMessage(int sessionId, String symbol) {
        super();
        command = 209;
        this.session = sessionId;
        this.symbol = symbol;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) throws JSONException {
        JSONObject dataJO = new JSONObject();
        dataJO.put("symbol", symbol);
        jsonObject.put("data", dataJO);
    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {
        // A nonzero result returns false without touching the fields.
        if (getResult() != 0) {
            return false;
        }
        // All three keys are required. A missing one throws JSONException, and since the fields
        // are assigned one by one, some may already be set when it does.
        JSONObject dataJO = getDataObject(jsonObject);
        instrumentID = dataJO.getString("instrumentID");
        tradingDay = dataJO.getInt("tradingDay");
        timeshareList = JsonQuoteMinuteKLineMessage.decodeKLineList(dataJO.getJSONArray("list"));
        return true;
    }

    public String getInstrumentID() {
        return instrumentID;
    }

    public int getTradingDay() {
        return tradingDay;
    }

    public List<PushInstrumentMinuteKLineModel> getTimeshareList() {
        return timeshareList;
    }
}
