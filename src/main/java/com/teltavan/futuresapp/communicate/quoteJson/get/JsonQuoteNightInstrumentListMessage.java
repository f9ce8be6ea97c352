/*
 * Sends command 205 with an empty data object and, on a zero result, turns the response's "list"
 * array into instrument models through the shared decodeInstrumentList. The list starts empty and
 * is replaced only after the whole array parses, so a non-zero result or a parse error keeps the
 * previous list.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.model.common.InstrumentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取夜盘合约列表（nightinstrument/list），应答 data:{"list":[合约,...]}
 */
public class JsonQuoteNightInstrumentListMessage extends JsonQuoteMessageBase {
    private List<InstrumentModel> instrumentModelList = new ArrayList<>();

    public JsonQuoteNightInstrumentListMessage(int sessionId) {
        super();
        command = 205;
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
        // A missing "list" makes getJSONArray throw before the assignment; an empty array yields
        // an empty list.
        instrumentModelList = JsonQuoteInstrumentListMessage.decodeInstrumentList(getDataObject(jsonObject).getJSONArray("list"));
        return true;
    }

    public List<InstrumentModel> getInstrumentModelList() {
        return instrumentModelList;
    }
}
