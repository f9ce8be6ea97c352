/*
 * Sends command 150 with an empty data object for the given session and treats a zero result as
 * success; nothing is read from the response data.
 */
package com.teltavan.futuresapp.communicate.quoteJson.system;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保持负载消息（reserveloadbalance），表明当前会话仍然存在；应答只有result
 */
public class JsonReserveLoadBalanceMessage extends JsonQuoteMessageBase {

    public JsonReserveLoadBalanceMessage(int sessionId) {
        super();
        command = 150;
        this.session = sessionId;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) throws JSONException {
        jsonObject.put("data", new JSONObject());
    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) {
        // Nothing here parses JSON, so the outcome depends only on the result code.
        return getResult() == 0;
    }
}
