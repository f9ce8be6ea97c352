/*
 * Decodes partial K-line data pushed by the quote server under command 55 for the given session.
 * After rejecting a non-zero result with two severe log lines, decodeResponseExecute reads data as
 * a GZIP-compressed string when getCompressed() is positive, otherwise as a JSON object, and
 * passes it to innerParseImpl. That method records the instrument id, the instrument type and the
 * K-line type named by the partialkline object's key, then appends one
 * PushInstrumentMinuteKLineModel per array element to partialKLineDataList. No request body is
 * encoded.
 */
package com.teltavan.futuresapp.communicate.quoteJson.push;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.model.quote.PushInstrumentMinuteKLineModel;
import com.teltavan.futuresapp.type.KLineType;
import com.teltavan.futuresapp.util.CompressUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import lombok.Getter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情服务器向客户端主推部分K线数据
 */
public class JsonPushInstrumentPartialKLineMessage extends JsonQuoteMessageBase{

    private static final Logger LOGGER = Logger.getLogger("JsonPushInstrumentPartialKLineMessage"); //日志记录器

    @Getter
    private String instrumentID;


    @Getter
    private String instrumentType;

    /**
     * Taken from the numeric key of the partialkline object, not from each bar's own kLineType
     * field.
     */
    @Getter
    private KLineType partialKLineType;

    /**
     * Final with no setter and only added to, so each decode on the same instance appends after
     * bars from earlier decodes.
     */
    @Getter
    private final List<PushInstrumentMinuteKLineModel> partialKLineDataList =new ArrayList<>();

    public JsonPushInstrumentPartialKLineMessage(int sessionId)
    {
        super();
        command= 55;
        this.session=sessionId;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) {

    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {
        if(jsonObject.getInt("result")!=0)
        {
            // result is read again only for the log; the first read already proved the key exists.
            LOGGER.severe("JsonPushInstrumentPartialKLineMessage中收到错误消息，result为:"+jsonObject.getInt("result"));
            LOGGER.severe("收到错误的JSONObject:"+jsonObject);
            return false;
        }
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
                // Catches everything from decompression through parsing, including JSONException,
                // NumberFormatException and NoSuchElementException, and returns false; bars added
                // and instrument fields set before the failure remain.
                LOGGER.severe("在解压数据时出现了异常，解码失败");
                return false;
            }
        }else{
            // On the plain path those same parsing exceptions propagate to the caller instead of
            // returning false.
            JSONObject dataJO=jsonObject.getJSONObject("data");
            innerParseImpl(dataJO);
            return true;
        }
    }

    private void innerParseImpl(JSONObject dataJO) throws JSONException
    {

         this.instrumentID=dataJO.getString("instrumentID");
         this.instrumentType=dataJO.getString("type");
         JSONObject partialKLineJO=dataJO.getJSONObject("partialkline");
         // 部分K线数据以其K线类型的数值作为唯一的键
         String typeStr=partialKLineJO.keys().next();
        // The first key returned is parsed as an int, e.g. "5" becomes 5, before the KLineType
        // lookup; a non-numeric key throws NumberFormatException, and an empty object already
        // threw NoSuchElementException at next().
        this.partialKLineType =KLineType.valueOf(Integer.parseInt(typeStr));
        JSONArray kLineJA=partialKLineJO.getJSONArray(typeStr);
        for(int i=0;i<kLineJA.length();i++){
            JSONObject kLineJO=kLineJA.getJSONObject(i);
            PushInstrumentMinuteKLineModel kLinePush=new PushInstrumentMinuteKLineModel();
            // The short cast keeps only the low 16 bits, so out-of-range values wrap instead of
            // failing, e.g. 70000 becomes 4464.
            kLinePush.setKLineType((short)kLineJO.getInt("kLineType"));
            kLinePush.setCustomValue((short)kLineJO.getInt("customValue"));
            kLinePush.setYear((short)kLineJO.getInt("year"));
            kLinePush.setMonth((short)kLineJO.getInt("month"));

            kLinePush.setDay((short)kLineJO.getInt("day"));
            kLinePush.setHour((short)kLineJO.getInt("hour"));
            kLinePush.setMinute((short)kLineJO.getInt("minute"));
            kLinePush.setSecond((short)kLineJO.getInt("second"));
            kLinePush.setEDate(kLineJO.getInt("endDate"));
            kLinePush.setETime(kLineJO.getInt("endTime"));

            kLinePush.setMinuteDataIndex(kLineJO.getInt("minuteDataIndex"));
            kLinePush.setTradingDay(kLineJO.getInt("tradingDay"));
            kLinePush.setHigh(kLineJO.getDouble("high"));
            kLinePush.setOpen(kLineJO.getDouble("open"));
            kLinePush.setLow(kLineJO.getDouble("low"));
            kLinePush.setClose(kLineJO.getDouble("close"));

            kLinePush.setSettlement(kLineJO.getDouble("settlement"));
            kLinePush.setVolume(kLineJO.getInt("volume"));
            kLinePush.setTurnover(kLineJO.getDouble("turnover"));
            // oi goes in as a double with no int cast, unlike JsonPushInstrumentKLineMessage, so
            // setOi accepts a double and keeps any fractional part.
            kLinePush.setOi(kLineJO.getDouble("oi"));

            partialKLineDataList.add(kLinePush);
        }
    }
}
