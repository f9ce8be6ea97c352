/*
 * Builds the instrument-list request (command 202) with a single type field and, on a zero result,
 * keeps the raw "list" array from the response data. Parsing is a second step: after decoding, the
 * caller runs one of instrumentListHandle, combianteInstrumentListHandle or optionListHandle to
 * turn the stored array into models, and the matching getter returns the result. The three lists
 * start empty, so a getter returns an empty list until its handle succeeds. The static
 * decodeInstrumentList is also used by the main and night instrument list messages.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.model.common.InstrumentModel;
import com.teltavan.futuresapp.model.common.QiquanInstrumentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取合约列表（instrument/list），type 0单个合约 1组合合约 2期权，应答 data:{"list":[...]}。
 * 解码只保存列表，由对应的 …Handle() 转换为合约模型。
 */
public class JsonQuoteInstrumentListMessage extends JsonQuoteMessageBase {
    private static final Logger LOGGER = Logger.getLogger("JsonQuoteInstrumentListMessage"); //日志记录器

    /**
     * Sent unchanged as data.type. The array it brings back must fit the handle the caller runs
     * later, because option entries and instrument entries are read with different keys and a
     * mismatch ends in a logged JSONException.
     */
    private final int type;
    /**
     * Stays null before decoding and after a non-zero result; every handle treats null as nothing
     * to parse.
     */
    private JSONArray listJA;
    private List<InstrumentModel> singleList = new ArrayList<>();
    private List<InstrumentModel> combinateList = new ArrayList<>();
    private List<QiquanInstrumentModel> optionList = new ArrayList<>();

    public JsonQuoteInstrumentListMessage(int sessionId, int type) {
        super();
        command = 202;
        this.session = sessionId;
        this.type = type;
    }

    @Override
    protected void encodeRequestExecute(JSONObject jsonObject) throws JSONException {
        JSONObject dataJO = new JSONObject();
        dataJO.put("type", type);
        jsonObject.put("data", dataJO);
    }

    @Override
    protected boolean decodeResponseExecute(JSONObject jsonObject) throws JSONException {
        // On a non-zero result listJA is left as it was and false is returned.
        if (getResult() != 0) {
            return false;
        }
        // getJSONArray throws JSONException when "list" is missing or is not an array, so the
        // exception leaves this method before listJA is assigned.
        listJA = getDataObject(jsonObject).getJSONArray("list");
        return true;
    }

    public void instrumentListHandle() {
        try {
            // The field is replaced only after the whole array has parsed, so one bad entry keeps
            // the previous singleList and only logs the error.
            singleList = decodeInstrumentList(listJA);
        } catch (JSONException e) {
            LOGGER.severe("合约列表解析失败:" + e.getMessage());
        }
    }

    public void combianteInstrumentListHandle() {
        try {
            // Same array and same parser as instrumentListHandle; only the target list and the log
            // text differ.
            combinateList = decodeInstrumentList(listJA);
        } catch (JSONException e) {
            LOGGER.severe("组合合约列表解析失败:" + e.getMessage());
        }
    }

    public void optionListHandle() {
        // With no decoded array, optionList keeps its current (initially empty) value.
        if (listJA == null) {
            return;
        }
        try {
            // Options are collected in a local list and assigned at the end, so a failure on any
            // entry leaves optionList untouched.
            List<QiquanInstrumentModel> list = new ArrayList<>();
            for (int i = 0; i < listJA.length(); i++) {
                JSONObject optionJO = listJA.getJSONObject(i);
                QiquanInstrumentModel option = new QiquanInstrumentModel();
                option.setOptionID(optionJO.getString("optionID"));
                option.setOptionName(optionJO.getString("optionName"));
                option.setProductID(optionJO.getString("productID"));
                option.setUnderlyingProductID(optionJO.getString("underlyingProductID"));
                option.setExchangetype(optionJO.getString("exchangetype"));
                option.setMultiple(optionJO.getInt("multiple"));
                option.setPriceTick(optionJO.getDouble("priceTick"));
                // The int is narrowed to byte, so values above 127 wrap; for example 200 is stored
                // as -56.
                option.setDot((byte) optionJO.getInt("dot"));
                option.setMaxLimitOrderVolume(optionJO.getInt("maxLimitOrderVolume"));
                option.setCreatedate(optionJO.getInt("createdate"));
                option.setOpendate(optionJO.getInt("opendate"));
                option.setExpiredate(optionJO.getInt("expiredate"));
                option.setStartdeliverydate(optionJO.getInt("startdeliverydate"));
                option.setEnddeliverydate(optionJO.getInt("enddeliverydate"));
                list.add(option);
            }
            optionList = list;
        } catch (JSONException e) {
            LOGGER.severe("期权列表解析失败:" + e.getMessage());
        }
    }

    /**
     * 由JSON数组解析合约，主力、主连、夜盘列表共用
     */
    static List<InstrumentModel> decodeInstrumentList(JSONArray instrumentJA) throws JSONException {
        // A null array gives an empty, non-null list, which is why instrumentListHandle needs no
        // null check of its own.
        List<InstrumentModel> list = new ArrayList<>();
        if (instrumentJA == null) {
            return list;
        }
        for (int i = 0; i < instrumentJA.length(); i++) {
            JSONObject instrumentJO = instrumentJA.getJSONObject(i);
            InstrumentModel instrumentModel = new InstrumentModel();
            instrumentModel.setInstrumentCode(instrumentJO.getString("instrumentCode"));
            instrumentModel.setInstrumentName(instrumentJO.getString("instrumentName"));
            instrumentModel.setProductID(instrumentJO.getString("productID"));
            instrumentModel.setExchangeID(instrumentJO.getString("exchangeID"));
            instrumentModel.setVolumnMultiplier(instrumentJO.getInt("volumnMultiplier"));
            instrumentModel.setPriceTick(instrumentJO.getDouble("priceTick"));
            // Narrowed to byte like dot in optionListHandle, so the value must fit in -128..127 to
            // survive unchanged.
            instrumentModel.setProductClass((byte) instrumentJO.getInt("productClass"));
            instrumentModel.setMaxOrderVolumn(instrumentJO.getInt("maxOrderVolumn"));
            instrumentModel.setCreateDate(instrumentJO.getInt("createDate"));
            instrumentModel.setOpenDate(instrumentJO.getInt("openDate"));
            instrumentModel.setExpireDate(instrumentJO.getInt("expireDate"));
            instrumentModel.setStartDelivDate(instrumentJO.getInt("startDelivDate"));
            instrumentModel.setEndDelivDate(instrumentJO.getInt("endDelivDate"));
            list.add(instrumentModel);
        }
        return list;
    }

    public List<InstrumentModel> getSingleList() {
        return singleList;
    }

    public List<InstrumentModel> getCombinateList() {
        return combinateList;
    }

    public List<QiquanInstrumentModel> getOptionList() {
        return optionList;
    }
}
