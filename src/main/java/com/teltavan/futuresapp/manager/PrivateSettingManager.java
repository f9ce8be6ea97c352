package com.teltavan.futuresapp.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.teltavan.futuresapp.FQTConst;

/**
 * 私有设置管理器：登录信息和操作设置保存在SharedPreferences中
 */
public class PrivateSettingManager {
    private static PrivateSettingManager instance = new PrivateSettingManager();

    private SharedPreferences loginPreferences;
    private SharedPreferences operationPreferences;

    private String lastLoginBrokerID = "";
    private String lastLoginBrokerName = "";
    private String lastLoginUserID = "";
    private String lastLoginPassword = "";
    private boolean agreeServiceStatement = false;

    private PrivateSettingManager() {
    }

    public static PrivateSettingManager getInstance() {
        return instance;
    }

    public void initAllData() {
        loginPreferences = Utils.getApp().getSharedPreferences(FQTConst.PRIVATE_LOGIN_PREFERENCE_SPNAME, Context.MODE_PRIVATE);
        operationPreferences = Utils.getApp().getSharedPreferences(FQTConst.PRIVATE_OPERATION_PREFERENCE_SPNAME, Context.MODE_PRIVATE);

        lastLoginBrokerName = loginPreferences.getString(FQTConst.PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_BROKERNAME, "");
        lastLoginUserID = loginPreferences.getString(FQTConst.PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_USERID, "");
        lastLoginBrokerID = loginPreferences.getString(FQTConst.PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_BROKERID, "");
        lastLoginPassword = loginPreferences.getString(FQTConst.PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_PASSWORD, "");
        agreeServiceStatement = operationPreferences.getBoolean(FQTConst.PRIVATE_OPERATION_PREFERENCE_AGREE_SERVICE_STATEMENT, false);
    }

    private void saveLoginString(String key, String value) {
        if (loginPreferences != null) {
            loginPreferences.edit().putString(key, value).apply();
        }
    }

    public String getLastLoginBrokerID() {
        return lastLoginBrokerID;
    }

    public void setLastLoginBrokerID(String lastLoginBrokerID) {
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

    public void setAgreeServiceStatement(boolean agreeServiceStatement) {
        this.agreeServiceStatement = agreeServiceStatement;
        if (operationPreferences != null) {
            operationPreferences.edit().putBoolean(FQTConst.PRIVATE_OPERATION_PREFERENCE_AGREE_SERVICE_STATEMENT, agreeServiceStatement).apply();
        }
    }
}
