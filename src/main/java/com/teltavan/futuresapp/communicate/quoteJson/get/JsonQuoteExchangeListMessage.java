/*
 * Requests the exchange list with command 206 and an empty body, and collects the exchange codes
 * from the reply as strings.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取交易所列表（exchange/list），应答 data:{"list":["SHFE",...]}
 */
public class JsonQuoteExchangeListMessage extends JsonQuoteMessageBase {
    private List<String> exchangeList = new ArrayList<>();

    public JsonQuoteExchangeListMessage(int sessionId) {
        super();
        command = 206;
        this.session = sessionId;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) throws JSONException {
        jsonObject.put("data", new JSONObject());
    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {
        if (getResult() != 0) {
            return false;
        }
        // A missing data or list key throws JSONException after result has already been checked.
        JSONArray listJA = getDataObject(jsonObject).getJSONArray("list");
        for (int i = 0; i < listJA.length(); i++) {
            // Entries are appended in reply order to the list this object holds, so decoding the
            // same object twice would list each exchange twice.
            exchangeList.add(listJA.getString(i));
        }
        return true;
    }

    public List<String> getExchangeList() {
        return exchangeList;
    }
}
