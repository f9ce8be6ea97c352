/*
 * Decodes K-line bars pushed by the quote server under command 51 for the given session.
 * decodeResponseExecute rejects a non-zero result, then reads data either as a GZIP-compressed
 * string, when getCompressed() is positive, or as a plain JSON object. Both paths hand the data
 * object to innerParseImpl, which records the instrument id and appends one
 * PushInstrumentMinuteKLineModel per array element to klineList. No request body is encoded.
 */
package com.teltavan.futuresapp.communicate.quoteJson.push;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.model.quote.PushInstrumentMinuteKLineModel;
import com.teltavan.futuresapp.util.CompressUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情服务器主动推送的合约K线数据消息。
 */
@EqualsAndHashCode(callSuper = true)
@ToString
public class JsonPushInstrumentKLineMessage extends JsonQuoteMessageBase{
    private static final Logger LOGGER = Logger.getLogger("JsonPushInstrumentKLineMessage"); //日志记录器


    @Getter
    @Setter
    private List<PushInstrumentMinuteKLineModel> klineList =new ArrayList<>();

    @Getter
    @Setter
    private String instrumentID;

    public JsonPushInstrumentKLineMessage(int sessionId)
    {
        super();
        command= 51;
        this.session=sessionId;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) {

    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {

        // Logs the whole incoming object, compressed payload included, at info level.
        LOGGER.info("收到JSONObject:"+jsonObject.toString());
        if(jsonObject.getInt("result")!=0)
        {
            return false;
        }
        // Any compressed flag above zero selects the GZIP path.
        if(getCompressed()>0)
        {
            // Compressed data arrives as a string under the data key rather than as an object.
            String resultCompressed=jsonObject.getString("data");
            try {
                String resultJSONStr =CompressUtil.decompressGZIP(resultCompressed);
                JSONObject dataJO=new JSONObject(resultJSONStr);
                innerParseImpl(dataJO);
                return true;

            }catch(Exception e)
            {
                // Every exception on this path, including a JSONException from innerParseImpl,
                // ends here as false; bars added before the failure stay in klineList.
                LOGGER.severe("在解压数据时出现了异常，解码失败");
                return false;
            }
        }else{
            // On the plain path a JSONException from parsing propagates to the caller instead of
            // returning false.
            JSONObject dataJO=jsonObject.getJSONObject("data");
            innerParseImpl(dataJO);
        }
        return true;
    }

    private void innerParseImpl(JSONObject dataJO) throws JSONException
    {

        this.instrumentID=dataJO.getString("instrumentID");
        // The type value is discarded, but the call still throws JSONException when the key is
        // missing.
        dataJO.getString("type");
        JSONObject klinesJO=dataJO.getJSONObject("klines");
        // K线数据以其类型作为唯一的键
        String typeStr=klinesJO.keys().next();
        // Only the first key the iterator returns is used; extra keys are ignored, and an empty
        // klines object makes next() throw NoSuchElementException.
        JSONArray kLineJA=klinesJO.getJSONArray(typeStr);
        PushInstrumentMinuteKLineModel kLinePush;
        for(int i=0;i<kLineJA.length();i++){

            JSONObject kLineJO=kLineJA.getJSONObject(i);
            kLinePush=new PushInstrumentMinuteKLineModel();
            // The short cast keeps only the low 16 bits, so an out-of-range value wraps instead of
            // failing, e.g. 70000 becomes 4464.
            kLinePush.setKLineType((short)kLineJO.getInt("kLineType"));
            kLinePush.setCustomValue((short)kLineJO.getInt("customValue"));
            kLinePush.setYear((short)kLineJO.getInt("year"));
            kLinePush.setMonth((short)kLineJO.getInt("month"));

            kLinePush.setDay((short)kLineJO.getInt("day"));
            kLinePush.setHour((short)kLineJO.getInt("hour"));
            kLinePush.setMinute((short)kLineJO.getInt("minute"));
            kLinePush.setSecond((short)kLineJO.getInt("second"));
            kLinePush.setMinuteDataIndex(kLineJO.getInt("minuteDataIndex"));

            kLinePush.setTradingDay(kLineJO.getInt("tradingDay"));
            kLinePush.setHigh(kLineJO.getDouble("high"));
            kLinePush.setOpen(kLineJO.getDouble("open"));
            kLinePush.setLow(kLineJO.getDouble("low"));
            kLinePush.setClose(kLineJO.getDouble("close"));

            kLinePush.setSettlement(kLineJO.getDouble("settlement"));
            kLinePush.setVolume(kLineJO.getInt("volume"));
            kLinePush.setTurnover(kLineJO.getDouble("turnover"));
            // oi is read as a double and truncated toward zero by the int cast, e.g. 1234.9
            // becomes 1234.
            kLinePush.setOi((int)kLineJO.getDouble("oi"));
            // The reply's endDate and endTime keys feed EDate and ETime.
            kLinePush.setEDate(kLineJO.getInt("endDate"));
            kLinePush.setETime(kLineJO.getInt("endTime"));

            klineList.add(kLinePush);
        }
    }
}
