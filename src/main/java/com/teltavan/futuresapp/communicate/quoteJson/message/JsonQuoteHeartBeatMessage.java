/*
 * Builds the heartbeat request with command 120 and the caller's session id, and turns a
 * successful reply into a server status snapshot (server clock, period and, when period is
 * non-zero, trading day) that it stores in the shared CommonDataManager.
 */
package com.teltavan.futuresapp.communicate.quoteJson.message;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.manager.CommonDataManager;

import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonQuoteHeartBeatMessage extends JsonQuoteMessageBase{

    private static final Logger LOGGER = Logger.getLogger("JsonQuoteHeartBeatMessage"); //日志记录器

    public JsonQuoteHeartBeatMessage(int sessionId)
    {
        super();
        // Command code 120 marks the heartbeat; the request carries no data body because
        // encodeRequestExecute adds nothing.
        command=120;
        this.session=sessionId;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) {

    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {
        // A non-zero result returns false and leaves the shared status untouched.
        if(jsonObject.getInt("result")!=0)
        {
            return false;
        }
        JSONObject dataJO=jsonObject.getJSONObject("data");
        CommonDataManager.QuoteServerStatus svrStatus=new CommonDataManager.QuoteServerStatus();
        String timestampStr=dataJO.getString("timestamp");
        // 时间戳格式: 年-月-日-时-分-秒-毫秒
        String[] timestampStrArray=timestampStr.split("-");
        // The split must yield at least seven parts; fewer throws ArrayIndexOutOfBoundsException,
        // and a part that is not numeric or exceeds the byte or short range throws
        // NumberFormatException.
        svrStatus.year=Short.parseShort(timestampStrArray[0]);
        svrStatus.month=Byte.parseByte(timestampStrArray[1]);
        svrStatus.day=Byte.parseByte(timestampStrArray[2]);

        svrStatus.hour=Byte.parseByte(timestampStrArray[3]);
        svrStatus.minute=Byte.parseByte(timestampStrArray[4]);
        svrStatus.second=Byte.parseByte(timestampStrArray[5]);
        svrStatus.millisecond=Short.parseShort(timestampStrArray[6]);
        svrStatus.quoteStatus=dataJO.getInt("period");
        // A zero period leaves tradingDay unset on the new status object.
        if(svrStatus.quoteStatus!=0){
            svrStatus.tradingDay=dataJO.getString("tradingDay");
        }
        // Reached only after every field parsed, so a malformed reply never replaces the status
        // held by the singleton.
        CommonDataManager.getInstance().setQuoteServerStatus(svrStatus);
        return true;
    }
}
