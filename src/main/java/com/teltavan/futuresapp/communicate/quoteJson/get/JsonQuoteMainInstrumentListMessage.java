/*
 * Sends command 203 with an empty data object and, on a zero result, decodes the response's "main"
 * and "submain" arrays through JsonQuoteInstrumentListMessage.decodeInstrumentList. Both lists
 * start empty and keep their values when the result is non-zero.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.model.common.InstrumentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取主力与次主力合约列表（maininstrument/list），应答 data:{"main":[...],"submain":[...]}
 */
public class JsonQuoteMainInstrumentListMessage extends JsonQuoteMessageBase {
    private List<InstrumentModel> mainInstrumentModelList = new ArrayList<>();
    private List<InstrumentModel> submainInstrumentModelList = new ArrayList<>();

    public JsonQuoteMainInstrumentListMessage(int sessionId) {
        super();
        command = 203;
        this.session = sessionId;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) throws JSONException {
        jsonObject.put("data", new JSONObject());
    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {
        // A non-zero result returns false without touching either list.
        if (getResult() != 0) {
            return false;
        }
        JSONObject dataJO = getDataObject(jsonObject);
        // "main" is parsed and assigned before "submain" is read. If "submain" is missing or bad,
        // the JSONException comes after the main list has already been replaced, so main can be
        // filled while submain stays empty.
        mainInstrumentModelList = JsonQuoteInstrumentListMessage.decodeInstrumentList(dataJO.getJSONArray("main"));
        submainInstrumentModelList = JsonQuoteInstrumentListMessage.decodeInstrumentList(dataJO.getJSONArray("submain"));
        return true;
    }

    public List<InstrumentModel> getMainInstrumentModelList() {
        return mainInstrumentModelList;
    }

    public List<InstrumentModel> getSubmainInstrumentModelList() {
        return submainInstrumentModelList;
    }
}
