/*
 * Requests the continuous main-contract list with command 204 and an empty body, and parses the
 * reply's list with the shared instrument-list decoder.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.model.common.InstrumentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取主力连续合约列表（continuousmaininstrument/list），应答 data:{"list":[合约,...]}
 */
public class JsonQuoteContinuousMainInstrumentListMessage extends JsonQuoteMessageBase {
    private List<InstrumentModel> continuousMainInstrumentModelList = new ArrayList<>();

    public JsonQuoteContinuousMainInstrumentListMessage(int sessionId) {
        super();
        command = 204;
        this.session = sessionId;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) throws JSONException {
        jsonObject.put("data", new JSONObject());
    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {
        // A nonzero result returns false and leaves the empty list in place; a missing list key
        // throws JSONException.
        if (getResult() != 0) {
            return false;
        }
        // Each successful decode replaces the list instead of merging into it.
        continuousMainInstrumentModelList = JsonQuoteInstrumentListMessage.decodeInstrumentList(getDataObject(jsonObject).getJSONArray("list"));
        return true;
    }

    public List<InstrumentModel> getContinuousMainInstrumentModelList() {
        return continuousMainInstrumentModelList;
    }
}
