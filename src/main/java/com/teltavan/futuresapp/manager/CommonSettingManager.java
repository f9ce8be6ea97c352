/*
 * Holds string settings in a single shared map and reads boolean flags from it.
 */
package com.teltavan.futuresapp.manager;

import java.util.HashMap;
import java.util.Map;

public class CommonSettingManager {
    private static CommonSettingManager commonSettingManager = new CommonSettingManager();

    private CommonSettingManager() {

    }

    public static CommonSettingManager getInstance() {
        return commonSettingManager;
    }

    /**
     * Keys used to look up entries in settingMap.
     */
    public static String NEWS_DISPLAY_ARTICLE = "news.display.article";
    public static String NEWS_DISPLAY_MOMENT = "news.display.moment";
    public static String SPLASH_AD = "splash.display.advertisement";

    /**
     * Filled by callers through getSettingMap, which returns this live map.
     */
    private Map<String, String> settingMap = new HashMap<>();

    public Map<String, String> getSettingMap() {
        return settingMap;
    }

    /**
     * Returns null when the key is absent. Otherwise Boolean.parseBoolean gives true only for
     * "true" in any letter case, so a stored "1" or "yes" reads as false.
     */
    public Boolean getBoolean(String param) {
        String value = settingMap.get(param);
        if (value == null) {
            return null;
        }
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return null;
        }
    }
}
