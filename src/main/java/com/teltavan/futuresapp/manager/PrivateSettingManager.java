/*
 * Caches login fields, the service-statement flag and three watchlists of instrument codes, backed
 * by two SharedPreferences files. initAllData opens both files and loads every value. Each setter
 * updates memory and then writes through. The watchlists are edited in place by callers and
 * persisted by saveSelfInstruments, which the clearUnused methods also call when they drop codes.
 * Before initAllData runs, the preference handles are null, so changes live only in memory.
 */
package com.teltavan.futuresapp.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.model.common.InstrumentModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 私有设置管理器：登录信息和操作设置保存在SharedPreferences中
 */
public class PrivateSettingManager {
    // 自选合约（单一、组合、主连）的存储键值，值为以逗号分隔的合约代码
    private static final String SELF_INSTRUMENTS = "PRIVATE_OPERATION_PREFERENCE_SELF_INSTRUMENTS";
    private static final String SELF_COMBINATION_INSTRUMENTS = "PRIVATE_OPERATION_PREFERENCE_SELF_COMBINATION_INSTRUMENTS";
    private static final String SELF_CONTINUOUS_INSTRUMENTS = "PRIVATE_OPERATION_PREFERENCE_SELF_CONTINUOUS_INSTRUMENTS";
    /**
     * Created eagerly; the preference handles stay null until initAllData runs.
     */
    private static PrivateSettingManager instance = new PrivateSettingManager();

    private SharedPreferences loginPreferences;
    private SharedPreferences operationPreferences;

    /**
     * Login strings start as "" and are kept non-null by the setters, so callers can compare them
     * without a null check.
     */
    private String lastLoginBrokerID = "";
    private String lastLoginBrokerName = "";
    private String lastLoginUserID = "";
    private String lastLoginPassword = "";
    private boolean agreeServiceStatement = false;
    /**
     * These lists are final and only refilled in place, so references returned by the getters stay
     * valid after a reload.
     */
    private final List<String> selfInstrumentList = new ArrayList<>();
    private final List<String> selfCombinationInstrumentList = new ArrayList<>();
    private final List<String> selfContinuousInstrumentList = new ArrayList<>();

    private PrivateSettingManager() {
    }

    public static PrivateSettingManager getInstance() {
        return instance;
    }

    /**
     * Must run before any write is to be persisted: the setters and saveSelfInstruments test the
     * handles for null and skip writing while they are missing.
     */
    public void initAllData() {
        loginPreferences = Utils.getApp().getSharedPreferences(FQTConst.PRIVATE_LOGIN_PREFERENCE_SPNAME, Context.MODE_PRIVATE);
        operationPreferences = Utils.getApp().getSharedPreferences(FQTConst.PRIVATE_OPERATION_PREFERENCE_SPNAME, Context.MODE_PRIVATE);

        lastLoginBrokerName = loginPreferences.getString(FQTConst.PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_BROKERNAME, "");
        lastLoginUserID = loginPreferences.getString(FQTConst.PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_USERID, "");
        lastLoginBrokerID = loginPreferences.getString(FQTConst.PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_BROKERID, "");
        lastLoginPassword = loginPreferences.getString(FQTConst.PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_PASSWORD, "");
        agreeServiceStatement = operationPreferences.getBoolean(FQTConst.PRIVATE_OPERATION_PREFERENCE_AGREE_SERVICE_STATEMENT, false);
        // Each call clears its list first, so running initAllData again replaces the lists rather
        // than appending to them.
        loadCodes(SELF_INSTRUMENTS, selfInstrumentList);
        loadCodes(SELF_COMBINATION_INSTRUMENTS, selfCombinationInstrumentList);
        loadCodes(SELF_CONTINUOUS_INSTRUMENTS, selfContinuousInstrumentList);
    }

    private void loadCodes(String key, List<String> codes) {
        codes.clear();
        // Empty pieces are dropped. A stored "" yields an empty list, and "A,,B" yields [A, B].
        for (String code : operationPreferences.getString(key, "").split(",")) {
            if (!code.isEmpty()) {
                codes.add(code);
            }
        }
    }

    /**
     * 保存三个自选列表
     */
    public void saveSelfInstruments() {
        // Writes all three lists in one edit. An empty list is saved as "", which loadCodes reads
        // back as an empty list.
        if (operationPreferences != null) {
            operationPreferences.edit()
                    .putString(SELF_INSTRUMENTS, String.join(",", selfInstrumentList))
                    .putString(SELF_COMBINATION_INSTRUMENTS, String.join(",", selfCombinationInstrumentList))
                    .putString(SELF_CONTINUOUS_INSTRUMENTS, String.join(",", selfContinuousInstrumentList))
                    .apply();
        }
    }

    /**
     * 从自选列表中去掉已不在合约列表中的合约
     */
    private void clearUnused(List<String> selfCodes, List<InstrumentModel> instrumentModelList) {
        // A HashSet gives constant-time membership for retainAll instead of a scan per code.
        Set<String> codes = new HashSet<>();
        for (InstrumentModel instrumentModel : instrumentModelList) {
            codes.add(instrumentModel.getInstrumentCode());
        }
        // retainAll returns true only when something was removed, so storage is rewritten only on
        // an actual change. For example, [A, B, C] against instruments {A, C} becomes [A, C] and
        // is saved.
        if (selfCodes.retainAll(codes)) {
            saveSelfInstruments();
        }
    }

    public void clearUnusedInstruments(List<InstrumentModel> instrumentModelList) {
        clearUnused(selfInstrumentList, instrumentModelList);
    }

    public void clearUnusedCombinationInstruments(List<InstrumentModel> instrumentModelList) {
        clearUnused(selfCombinationInstrumentList, instrumentModelList);
    }

    public void clearUnusedContinuousInstruments(List<InstrumentModel> instrumentModelList) {
        clearUnused(selfContinuousInstrumentList, instrumentModelList);
    }

    /**
     * Returns the live list. Edits made through it persist only after saveSelfInstruments is
     * called.
     */
    public List<String> getSelfInstrumentList() {
        return selfInstrumentList;
    }

    public List<String> getSelfCombinationInstrumentList() {
        return selfCombinationInstrumentList;
    }

    public List<String> getSelfContinuousInstrumentList() {
        return selfContinuousInstrumentList;
    }

    /**
     * Shared by the four login setters; skips the write while initAllData has not run.
     */
    private void saveLoginString(String key, String value) {
        if (loginPreferences != null) {
            loginPreferences.edit().putString(key, value).apply();
        }
    }

    public String getLastLoginBrokerID() {
        return lastLoginBrokerID;
    }

    public void setLastLoginBrokerID(String lastLoginBrokerID) {
        // Null is stored as "" both in memory and in preferences. The same rule holds for the
        // other three login setters.
        this.lastLoginBrokerID = lastLoginBrokerID == null ? "" : lastLoginBrokerID;
        saveLoginString(FQTConst.PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_BROKERID, this.lastLoginBrokerID);
    }

    public String getLastLoginBrokerName() {
        return lastLoginBrokerName;
    }

    public void setLastLoginBrokerName(String lastLoginBrokerName) {
        this.lastLoginBrokerName = lastLoginBrokerName == null ? "" : lastLoginBrokerName;
        saveLoginString(FQTConst.PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_BROKERNAME, this.lastLoginBrokerName);
    }

    public String getLastLoginUserID() {
        return lastLoginUserID;
    }

    public void setLastLoginUserID(String lastLoginUserID) {
        this.lastLoginUserID = lastLoginUserID == null ? "" : lastLoginUserID;
        saveLoginString(FQTConst.PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_USERID, this.lastLoginUserID);
    }

    public String getLastLoginPassword() {
        return lastLoginPassword;
    }

    public void setLastLoginPassword(String lastLoginPassword) {
        this.lastLoginPassword = lastLoginPassword == null ? "" : lastLoginPassword;
        saveLoginString(FQTConst.PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_PASSWORD, this.lastLoginPassword);
    }

    public boolean isAgreeServiceStatement() {
        return agreeServiceStatement;
    }

    /**
     * Updates memory first, then persists if the operation preferences are open.
     */
    public void setAgreeServiceStatement(boolean agreeServiceStatement) {
        this.agreeServiceStatement = agreeServiceStatement;
        if (operationPreferences != null) {
            operationPreferences.edit().putBoolean(FQTConst.PRIVATE_OPERATION_PREFERENCE_AGREE_SERVICE_STATEMENT, agreeServiceStatement).apply();
        }
    }
}
