/*
 * Template for JSON quote messages. encodeRequest writes command and session and then lets the
 * subclass add its body. decodeResponse records result and compressed before the subclass reads
 * the body. Subclasses set command and session in their constructors.
 */
package com.teltavan.futuresapp.communicate.quoteJson;

import com.teltavan.futuresapp.util.CompressUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;

/**
 * 所有JSON行情消息的基类。请求为 {"command":..,"session":..,"data":{..}}，
 * 应答为 {"command":..,"session":..,"result":..,"compressed":..,"data":..}，
 * compressed大于0时data为Base64编码的GZIP文本。
 */
public abstract class JsonQuoteMessageBase {
    protected int command;
    protected int session;
    /**
     * Starts at -1, so a message not yet decoded, or a reply without a result field, fails the
     * subclasses' test against 0.
     */
    protected int result = -1;
    protected int compressed;

    public JsonQuoteMessageBase() {
    }

    public JSONObject encodeRequest() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", command);
        jsonObject.put("session", session);
        encodeRequestExecute(jsonObject);
        return jsonObject;
    }

    /**
     * 先读取result与compressed，再交给子类解码
     */
    public boolean decodeResponse(JSONObject response) throws JSONException, ParseException {
        result = response.optInt("result", -1);
        compressed = response.optInt("compressed", 0);
        return decodeResponseExecute(response);
    }

    /**
     * 取得应答的data对象，压缩时先解压
     */
    protected JSONObject getDataObject(JSONObject response) throws JSONException {
        // Depends on compressed, which decodeResponse sets before it calls the subclass, so this
        // method is only meaningful inside decodeResponseExecute.
        if (compressed > 0) {
            try {
                return new JSONObject(CompressUtil.decompressGZIP(response.getString("data")));
            } catch (IOException e) {
                // Wrapping the IOException lets callers handle one exception type for both parse
                // and decompression failures.
                throw new JSONException("data解压失败:" + e.getMessage());
            }
        }
        return response.getJSONObject("data");
    }

    protected abstract void encodeRequestExecute(JSONObject jsonObject) throws JSONException;

    protected abstract boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException, ParseException;

    public int getCommand() {
        return command;
    }

    public int getSession() {
        return session;
    }

    public int getResult() {
        return result;
    }

    public int getCompressed() {
        return compressed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{command=" + command + ", session=" + session
                + ", result=" + result + ", compressed=" + compressed + "}";
    }
}
