/*
 * Sends command 201 with an empty data object and, on a zero result, appends one ProductModel per
 * entry of the response's "list" array, including each product's trading-time strings.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.model.common.ProductModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取期货品种列表（product/list），应答 data:{"list":[品种,...]}
 */
public class JsonQuoteProductListMessage extends JsonQuoteMessageBase {
    /**
     * Products are appended rather than swapped in. If parsing stops partway, the entries decoded
     * so far stay in the list, and decoding the same message twice would add them again.
     */
    private List<ProductModel> productList = new ArrayList<>();

    public JsonQuoteProductListMessage(int sessionId) {
        super();
        command = 201;
        this.session = sessionId;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) throws JSONException {
        jsonObject.put("data", new JSONObject());
    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {
        // A non-zero result returns false with nothing added.
        if (getResult() != 0) {
            return false;
        }
        JSONArray listJA = getDataObject(jsonObject).getJSONArray("list");
        for (int i = 0; i < listJA.length(); i++) {
            JSONObject productJO = listJA.getJSONObject(i);
            ProductModel productModel = new ProductModel();
            productModel.setProductID(productJO.getString("productID"));
            productModel.setExchangeID(productJO.getString("exchangeID"));
            productModel.setProductName(productJO.getString("productName"));
            // Read as double and narrowed to float, so the value is kept only to float precision;
            // 0.1, for example, becomes the nearest float.
            productModel.setStep((float) productJO.getDouble("step"));
            // Narrowed to byte, so the value must lie in -128..127.
            productModel.setValid((byte) productJO.getInt("valid"));
            // Each product gets its own list. "tradeTimeList" must be an array, and an empty array
            // gives an empty list.
            List<String> tradeTimeList = new ArrayList<>();
            JSONArray tradeTimeJA = productJO.getJSONArray("tradeTimeList");
            for (int j = 0; j < tradeTimeJA.length(); j++) {
                tradeTimeList.add(tradeTimeJA.getString(j));
            }
            productModel.setTradeTimeList(tradeTimeList);
            productList.add(productModel);
        }
        return true;
    }

    public List<ProductModel> getProductList() {
        return productList;
    }
}
