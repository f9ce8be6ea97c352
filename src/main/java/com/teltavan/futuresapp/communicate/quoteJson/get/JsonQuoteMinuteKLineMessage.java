/*
 * Requests minute K-lines (command 211) for a list of symbols, sending the symbols, skipSeconds,
 * ktype and totalCount in the data object. On a zero result it parses the "klines" object into a
 * map from each symbol to its list of K-line models. The static decodeKLineMap and decodeKLineList
 * are also used by the day and week K-line messages. The map is built locally and assigned only
 * once every symbol has parsed.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.model.quote.PushInstrumentMinuteKLineModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分钟K线（instrument/minutekline），ktype为分钟数（1,5,10,15,20,30,60），
 * skipSeconds跳过最近的秒数（翻页用，null或0为从最新开始），应答 data:{"klines":{"合约":[K线,...]}}
 */
public class JsonQuoteMinuteKLineMessage extends JsonQuoteMessageBase {
    private final List<String> instrumentSymbols;
    /**
     * Nullable; null is sent as 0, the same as asking for the newest data.
     */
    private final Long skipSeconds;
    private final int ktype;
    private final int totalCount;
    /**
     * A LinkedHashMap keeps symbols in the order the response object's key iterator yields them.
     */
    private Map<String, List<PushInstrumentMinuteKLineModel>> kLineMap = new LinkedHashMap<>();

    public JsonQuoteMinuteKLineMessage(int sessionId, List<String> instrumentSymbols, Long skipSeconds, int ktype, int totalCount) {
        super();
        command = 211;
        this.session = sessionId;
        this.instrumentSymbols = instrumentSymbols;
        this.skipSeconds = skipSeconds;
        this.ktype = ktype;
        this.totalCount = totalCount;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) throws JSONException {
        JSONObject dataJO = new JSONObject();
        dataJO.put("symbols", new JSONArray(instrumentSymbols));
        // The conditional mixes int and Long, so its type is long and the Long is unboxed only in
        // the non-null branch. Null is sent as 0, and 300 is sent as 300.
        dataJO.put("skipSeconds", skipSeconds == null ? 0 : skipSeconds);
        dataJO.put("ktype", ktype);
        dataJO.put("totalCount", totalCount);
        jsonObject.put("data", dataJO);
    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {
        // A non-zero result returns false and leaves kLineMap as it was.
        if (getResult() != 0) {
            return false;
        }
        // getJSONObject throws JSONException when "klines" is missing, so kLineMap is replaced
        // only on a complete parse.
        kLineMap = decodeKLineMap(getDataObject(jsonObject).getJSONObject("klines"));
        return true;
    }

    /**
     * 按合约解析K线，日线、周线共用；K线字段同推送的K线
     */
    static Map<String, List<PushInstrumentMinuteKLineModel>> decodeKLineMap(JSONObject klinesJO) throws JSONException {
        Map<String, List<PushInstrumentMinuteKLineModel>> map = new LinkedHashMap<>();
        Iterator<String> keys = klinesJO.keys();
        while (keys.hasNext()) {
            String symbol = keys.next();
            // Each symbol's value must be an array; one bad symbol throws and discards the whole
            // map.
            map.put(symbol, decodeKLineList(klinesJO.getJSONArray(symbol)));
        }
        return map;
    }

    static List<PushInstrumentMinuteKLineModel> decodeKLineList(JSONArray kLineJA) throws JSONException {
        List<PushInstrumentMinuteKLineModel> list = new ArrayList<>();
        for (int i = 0; i < kLineJA.length(); i++) {
            JSONObject kLineJO = kLineJA.getJSONObject(i);
            PushInstrumentMinuteKLineModel kLine = new PushInstrumentMinuteKLineModel();
            // These fields are read as int and narrowed to short, so values outside -32768..32767
            // wrap.
            kLine.setKLineType((short) kLineJO.getInt("kLineType"));
            kLine.setCustomValue((short) kLineJO.getInt("customValue"));
            kLine.setYear((short) kLineJO.getInt("year"));
            kLine.setMonth((short) kLineJO.getInt("month"));
            kLine.setDay((short) kLineJO.getInt("day"));
            kLine.setHour((short) kLineJO.getInt("hour"));
            kLine.setMinute((short) kLineJO.getInt("minute"));
            kLine.setSecond((short) kLineJO.getInt("second"));
            kLine.setMinuteDataIndex(kLineJO.getInt("minuteDataIndex"));
            kLine.setTradingDay(kLineJO.getInt("tradingDay"));
            kLine.setHigh(kLineJO.getDouble("high"));
            kLine.setOpen(kLineJO.getDouble("open"));
            kLine.setLow(kLineJO.getDouble("low"));
            kLine.setClose(kLineJO.getDouble("close"));
            kLine.setSettlement(kLineJO.getDouble("settlement"));
            // Volume is read as int, while turnover and oi are read as double.
            kLine.setVolume(kLineJO.getInt("volume"));
            kLine.setTurnover(kLineJO.getDouble("turnover"));
            kLine.setOi(kLineJO.getDouble("oi"));
            // The response keys are endDate and endTime, but they are stored through setEDate and
            // setETime.
            kLine.setEDate(kLineJO.getInt("endDate"));
            kLine.setETime(kLineJO.getInt("endTime"));
            list.add(kLine);
        }
        return list;
    }

    public Map<String, List<PushInstrumentMinuteKLineModel>> getKLineMap() {
        return kLineMap;
    }
}
