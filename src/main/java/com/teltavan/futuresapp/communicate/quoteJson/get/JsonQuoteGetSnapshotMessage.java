/*
 * Requests live quote snapshots (command 207) for a list of symbols. The reply's list is decoded
 * into quote models by a static helper, which the backup-snapshot subclass inherits along with the
 * rest of the decoding.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.model.quote.InstrumentQuoteModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取合约的实时行情快照（instrument/snapshot），请求 data:{"symbols":[...]}，应答 data:{"list":[快照,...]}
 */
public class JsonQuoteGetSnapshotMessage extends JsonQuoteMessageBase {
    private final List<String> symbols;
    private List<InstrumentQuoteModel> snapshotList = new ArrayList<>();

    public JsonQuoteGetSnapshotMessage(int sessionId, List<String> symbols) {
        super();
        command = 207;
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
        // snapshotList is replaced only after the helper returns, so a decode that throws partway
        // leaves the previous list intact.
        snapshotList = decodeSnapshotList(getDataObject(jsonObject).getJSONArray("list"));
        return true;
    }

    /**
     * 由JSON数组解析行情快照，备份快照共用
     */
    static List<InstrumentQuoteModel> decodeSnapshotList(JSONArray listJA) throws JSONException {
        List<InstrumentQuoteModel> list = new ArrayList<>();
        // Elements are decoded in array order, and an empty array yields an empty list. Every key
        // read below is required: a missing one throws JSONException and aborts the whole list.
        for (int i = 0; i < listJA.length(); i++) {
            JSONObject quoteJO = listJA.getJSONObject(i);
            InstrumentQuoteModel quote = new InstrumentQuoteModel();
            quote.setInstrumentCode(quoteJO.getString("instrumentCode"));
            quote.setStatus(quoteJO.getInt("status"));
            // getInt coerces numeric values by truncation, so a volume sent as 12.7 is stored as
            // 12, while a non-numeric string throws.
            quote.setUpdateTime(quoteJO.getInt("updateTime"));
            // Prices are read as double and narrowed to float, which keeps about seven significant
            // digits; acceptMoney below stays a double.
            quote.setOpenPrice((float) quoteJO.getDouble("openPrice"));
            quote.setHighPrice((float) quoteJO.getDouble("highPrice"));
            quote.setLowPrice((float) quoteJO.getDouble("lowPrice"));
            quote.setLastPrice((float) quoteJO.getDouble("lastPrice"));
            quote.setAcceptVolumn(quoteJO.getInt("acceptVolumn"));
            quote.setAcceptMoney(quoteJO.getDouble("acceptMoney"));
            quote.setOpenInterest(quoteJO.getInt("openInterest"));
            quote.setPreClosePrice((float) quoteJO.getDouble("preClosePrice"));
            quote.setPreSettlementPrice((float) quoteJO.getDouble("preSettlementPrice"));
            quote.setBuyNumber(quoteJO.getInt("buyNumber"));
            quote.setSellNumber(quoteJO.getInt("sellNumber"));
            quote.setPreOpenInterest(quoteJO.getInt("preOpenInterest"));
            quote.setUpperLimitPrice((float) quoteJO.getDouble("upperLimitPrice"));
            quote.setLowerLimitPrice((float) quoteJO.getDouble("lowerLimitPrice"));
            quote.setSettlementPrice((float) quoteJO.getDouble("settlementPrice"));
            quote.setBuy1Price((float) quoteJO.getDouble("buy1Price"));
            quote.setBuy1Volume(quoteJO.getInt("buy1Volume"));
            quote.setSell1Price((float) quoteJO.getDouble("sell1Price"));
            quote.setSell1Volume(quoteJO.getInt("sell1Volume"));
            list.add(quote);
        }
        return list;
    }

    public List<InstrumentQuoteModel> getSnapshotList() {
        return snapshotList;
    }
}
