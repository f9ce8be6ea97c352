/*
 * Sends command 210 to register instruments for push on the session, copying all six request
 * settings unchanged into the data object. On a zero result it appends the response's "symbols"
 * strings to registedSymbols. The four-argument constructor registers explicit instruments only,
 * passing includeProduct 0, includeMain false and an empty product list.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册行情（quote/regist）：为当前会话登记要推送的合约。includeProduct非0时加入includeProductSymbols各品种的合约
 * （includeMain时只加主力），includeOption时再加入这些品种的期权。应答 data:{"symbols":[已登记的合约,...]}
 */
public class JsonQuoteRegistQuoteMessage extends JsonQuoteMessageBase {
    /**
     * Sent as given; this class gives no meaning to its value.
     */
    private final int push;
    private final boolean includeOption;
    private final List<String> includeInstrumentSymbols;
    private final int includeProduct;
    private final boolean includeMain;
    private final List<String> includeProductSymbols;
    /**
     * Filled by appending. A parse error partway keeps the symbols read so far, and the list is
     * empty when the result is non-zero.
     */
    private List<String> registedSymbols = new ArrayList<>();

    public JsonQuoteRegistQuoteMessage(int sessionId, int push, boolean includeOption, List<String> includeInstrumentSymbols, int includeProduct, boolean includeMain, List<String> includeProductSymbols) {
        super();
        command = 210;
        this.session = sessionId;
        this.push = push;
        this.includeOption = includeOption;
        this.includeInstrumentSymbols = includeInstrumentSymbols;
        this.includeProduct = includeProduct;
        this.includeMain = includeMain;
        this.includeProductSymbols = includeProductSymbols;
    }

    public JsonQuoteRegistQuoteMessage(int sessionId, int push, boolean includeOption, List<String> includeInstrumentSymbols) {
        // These defaults turn off product-based registration, so only includeInstrumentSymbols and
        // the option flag take effect.
        this(sessionId, push, includeOption, includeInstrumentSymbols, 0, false, new ArrayList<>());
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) throws JSONException {
        JSONObject dataJO = new JSONObject();
        dataJO.put("push", push);
        dataJO.put("includeOption", includeOption);
        // Both symbol lists are sent as JSON arrays in list order.
        dataJO.put("includeInstrumentSymbols", new JSONArray(includeInstrumentSymbols));
        dataJO.put("includeProduct", includeProduct);
        dataJO.put("includeMain", includeMain);
        dataJO.put("includeProductSymbols", new JSONArray(includeProductSymbols));
        jsonObject.put("data", dataJO);
    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {
        // A non-zero result returns false and adds nothing.
        if (getResult() != 0) {
            return false;
        }
        JSONArray symbolsJA = getDataObject(jsonObject).getJSONArray("symbols");
        for (int i = 0; i < symbolsJA.length(); i++) {
            registedSymbols.add(symbolsJA.getString(i));
        }
        return true;
    }

    public List<String> getRegistedSymbols() {
        return registedSymbols;
    }
}
