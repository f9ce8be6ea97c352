/*
 * Classifies and splits futures IDs from their text alone. A combination ID needs an ampersand and
 * a known prefix, a continuous main ID ends in 0000, and a single product ID is the leading part
 * before the trailing digits. Unrecognised input is logged and answered with false, null or an
 * empty string.
 */
package com.teltavan.futuresapp.util;

import android.util.Pair;

import com.blankj.utilcode.util.StringUtils;
import com.teltavan.futuresapp.manager.QiquanInstrumentManager;
import com.orhanobut.logger.Logger;

/**
 * 合约相关判断以及截取信息处理工具类
 */
public class SymbolUtil {

    static public boolean isCombinationProductID(String productID) {
        if (StringUtils.isEmpty(productID)) {
            return false;
        }
        // An ID without & is false with no log. With &, any ID starting with IPS or SP is
        // accepted; the SP test already covers SPD and SPC. For example, "SP a&b" is true, while
        // "XY a&b" is logged and false.
        if (productID.contains("&")) {
            if (productID.startsWith("IPS") || productID.startsWith("SPD") ||
                    productID.startsWith("SPC") || productID.startsWith("SP")) {
                return true;
            } else {
                Logger.e("品种的首字母无法判断:%s", productID);
                return false;
            }
        }
        return false;
    }

    static public Pair<String, String> splitCombinationProductID(String productID) {
        // Takes the last space-separated token and splits it on &. "SP m1&m2" gives (m1, m2),
        // while "SPm1&m2" has no space and returns null.
        String[] tokens = productID.split(" ");
        if (tokens.length > 1) {
            String[] legs = tokens[tokens.length - 1].split("&");//按“&”分割
            if (legs.length == 2) {
                return new Pair<>(legs[0], legs[1]);
            } else {
                Logger.e("品种id由&分隔后长度不为2:%s", productID);
                return null;
            }
        } else {
            Logger.e("合约id由空格分隔后长度小于等于1:%s", productID);
            return null;
        }
    }

    static public boolean isCombinationInstrumentID(String instrumentID) {
        if (StringUtils.isEmpty(instrumentID)) {
            return false;
        }
        if (instrumentID.contains("&")) {
            if (instrumentID.startsWith("IPS") || instrumentID.startsWith("SPD") ||
                    instrumentID.startsWith("SPC") || instrumentID.startsWith("SP")) {
                return true;
            } else {
                Logger.e("合约的首字母无法判断:%s", instrumentID);
                return false;
            }
        }
        return false;
    }

    static public boolean isContinuousMainInstrumentID(String instrumentID) {
        if (StringUtils.isEmpty(instrumentID)) {
            return false;
        }
        // IDs that the manager flags with isQiquanInstrument are excluded before the suffix test,
        // so they never count even if they end in 0000.
        if (QiquanInstrumentManager.getInstance().isQiquanInstrument(instrumentID)) {
            return false;
        }
        if (instrumentID.endsWith("0000")) {
            return true;
        }
        return false;
    }

    /**
     * 获取单一品种ID
     *
     * @param intrumentID 单一合约
     * @return 单一品种ID（大写），无法获取时返回空字符串
     */
    public static String getSingleProductIDFromSingleInstrumentID(String intrumentID) {
        String productID = null;
        // 由格式 品种ID+年月ID，拆分品种
        for (int i = intrumentID.length() - 1; i >= 0; i--) {
            if (!Character.isDigit(intrumentID.charAt(i))) {
                productID = intrumentID.substring(0, i + 1);
                break;
            }
        }
        if (null != productID) {
            return productID.toUpperCase();
        } else {
            Logger.e("未能获取到单一合约%s的productID", intrumentID);
        }
        return "";
    }

}
