/*
 * Carries the quote login exchange. The constructor stores the check token and sets command 100,
 * and encodeRequestExecute sends that token as data.token. decodeResponseExecute copies the
 * session id, long-connection port, load-balance interval and both session timeout settings from
 * the reply's data object into the fields exposed by the getters, which callers read once the
 * reply is decoded.
 */
package com.teltavan.futuresapp.communicate.quoteJson.message;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;

import java.util.logging.Logger;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

@EqualsAndHashCode(callSuper = false)
@ToString
public class JsonQuoteLoginInMessage extends JsonQuoteMessageBase{

    private static final Logger LOGGER = Logger.getLogger("JsonQuoteLoginInMessage"); //日志记录器

    @Getter
    public Integer sessionId; //登录Session

    @Getter
    private int longConnectionPort; //登录长连接端口，用于获取实时行情

    @Getter
    private int loadBalanceInterval; // 负载均衡的端口觉请时间间隔

    @Getter
    private int sessionTimeoutCount; //Session超时计数超时时长

    @Getter
    private int sessionTimeoutUnit; //Session超时时长单位

    @Getter
    private String checkToken; //验证用的Token

    public void setCheckToken(String checkToken) {
        this.checkToken = checkToken;
    }

    public void setLoadBalanceInterval(int loadBalanceInterval) {
        this.loadBalanceInterval = loadBalanceInterval;
    }

    public void setLongConnectionPort(int longConnectionPort) {
        this.longConnectionPort = longConnectionPort;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionTimeoutCount(int sessionTimeoutCount) {
        this.sessionTimeoutCount = sessionTimeoutCount;
    }

    public void setSessionTimeoutUnit(int sessionTimeoutUnit) {
        this.sessionTimeoutUnit = sessionTimeoutUnit;
    }

    public JsonQuoteLoginInMessage(String token)
    {
        super();
        // Command code 100 marks the login request; the token given here is what
        // encodeRequestExecute sends.
        command= 100;
        this.checkToken=token;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) throws JSONException {
        JSONObject dataJO=new JSONObject();
        dataJO.put("token",checkToken);
        jsonObject.put("data",dataJO);
        // Logs a fixed mask in place of the token value.
        LOGGER.info("checkToken:******");
    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {

        // A missing data object or key throws JSONException; fields are assigned in order, so
        // those read before the missing key keep their new values.
        JSONObject dataJO=jsonObject.getJSONObject("data");
        this.sessionId=dataJO.getInt("sessionId");
        this.longConnectionPort=dataJO.getInt("port");
        this.loadBalanceInterval=dataJO.getInt("loadBalanceInterval");
        this.sessionTimeoutCount=dataJO.getInt("sessionTimeoutCount");
        this.sessionTimeoutUnit=dataJO.getInt("sessionTimeoutUnit");
        return true;
    }
}
