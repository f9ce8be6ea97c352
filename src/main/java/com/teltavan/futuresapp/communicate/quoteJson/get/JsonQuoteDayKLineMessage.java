/*
 * Requests day K-lines (command 212) for several symbols, capped by totalCount and ending at
 * endODate. The reply is decoded into a map from symbol to K-lines using the minute K-line decoder
 * and model.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.model.quote.PushInstrumentMinuteKLineModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取日线（instrument/daykline），endODate为最后一个交易日yyyyMMdd（null或0为最新），
 * 应答 data:{"klines":{"合约":[K线,...]}}
 */
public class JsonQuoteDayKLineMessage extends JsonQuoteMessageBase {
    private final List<String> instrumentSymbols;
    private final Long endODate;
    private final int totalCount;
    private Map<String, List<PushInstrumentMinuteKLineModel>> kLineMap = new LinkedHashMap<>();

    public JsonQuoteDayKLineMessage(int sessionId, List<String> instrumentSymbols, Long endODate, int totalCount) {
        super();
        command = 212;
        this.session = sessionId;
        this.instrumentSymbols = instrumentSymbols;
        this.endODate = endODate;
        this.totalCount = totalCount;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) throws JSONException {
        JSONObject dataJO = new JSONObject();
        dataJO.put("symbols", new JSONArray(instrumentSymbols));
        // Null is sent as 0, so the endODate key is always present.
        dataJO.put("endODate", endODate == null ? 0 : endODate);
        dataJO.put("totalCount", totalCount);
        jsonObject.put("data", dataJO);
    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {
        // On a nonzero result the map stays empty as constructed, and false is returned.
        if (getResult() != 0) {
            return false;
        }
        // Replaces the map wholesale; its iteration order is whatever the shared decoder produces.
        kLineMap = JsonQuoteMinuteKLineMessage.decodeKLineMap(getDataObject(jsonObject).getJSONObject("klines"));
        return true;
    }

    public Map<String, List<PushInstrumentMinuteKLineModel>> getKLineMap() {
        return kLineMap;
    }
}
