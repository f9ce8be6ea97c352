package com.teltavan.futuresapp.communicate.quoteJson.get;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.model.quote.InstrumentQuoteModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取合约的备份行情快照（instrument/backupsnapshot），请求与应答同实时快照
 */
public class JsonQuoteGetBackupSnapshotMessage extends JsonQuoteMessageBase {
    private final List<String> symbols;
    private List<InstrumentQuoteModel> snapshotList = new ArrayList<>();

    public JsonQuoteGetBackupSnapshotMessage(int sessionId, List<String> symbols) {
        super();
        command = 208;
        this.session = sessionId;
        this.symbols = symbols;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) throws JSONException {
        JSONObject dataJO = new JSONObject();
        dataJO.put("symbols", new JSONArray(symbols));
        jsonObject.put("data", dataJO);
    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {
        if (getResult() != 0) {
            return false;
        }
        snapshotList = JsonQuoteGetSnapshotMessage.decodeSnapshotList(getDataObject(jsonObject).getJSONArray("list"));
        return true;
    }

    public List<InstrumentQuoteModel> getSnapshotList() {
        return snapshotList;
    }
}
