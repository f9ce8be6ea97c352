/*
 * Gathers shared constants for the futures client: relative REST paths, condition order server
 * ports, exchange codes, service intent actions, price and alert sentinels, message version bytes,
 * SharedPreferences file and key names, login result codes and trade server endpoints. Fields
 * without final, such as QUOTESERVER_ADDRESS and the trade server ports, can be reassigned at run
 * time, and any class reading them afterwards gets the new value. TRADE_SERVER_ADDRESS starts as
 * BuildConfig.FORWARD_SERVER_IP, which is the futures.server.ip system property or its default.
 */
package com.teltavan.futuresapp;

public class FQTConst {
    public static final String HOLIDAY_FILE_URL = "https://shared-settings.example/holiday.txt";
    /**
     * These are paths without scheme or host, so a caller must prefix a server base before
     * requesting them.
     */
    public final static String ADVERTISEMENT_SEGMENT_URL = "futures-trade/advertise/getadvertise";
    /**
     * Ends in a question mark so query parameters can be appended straight after it.
     */
    public final static String AVAILABLE_HANDS_URL = "futures-trade/availablehands/getavailablehands?";
    public final static String BROKERADVERTISE_SEGMENT_URL = "futures-trade/brokeradvertise/getbrokeradvertise";
    public final static String ADVERTISEMENT_MENU_URL = "futures-trade/loginmenuinfo/menuinfo";
    public final static String BROKERADVERTISE_SAVE_URL = "futures-trade/registuserinfo/add";
    /**
     * The trailing slash lets a segment such as CONDITION_SERVER_PRICE_URL follow directly, giving
     * h5condorder/pricecondorder_s.
     */
    public final static String CONDITION_SERVER_URL = "h5condorder/";
    public final static String CONDITION_SERVER_PRICE_URL = "pricecondorder_s";
    public final static String CONDITION_SERVER_TIME_URL = "timecondorder_s";

    /**
     * Not final, so the default ports 7825 and 7826 can be replaced at run time.
     */
    public static int CONDITION_TRADE_ORDER_SERVER_CONNECTION_PORT = 7825;
    public static int CONDITION_TRADE_ORDER_SERVER_REST_PORT = 7826;

    /**
     * Exchanges are identified by these exact strings, which need not match the field name:
     * EXCHANGE_SHNY holds INE.
     */
    public static String EXCHANGE_SHFE = "SHFE";
    public static String EXCHANGE_CZCE = "CZCE";
    public static String EXCHANGE_CFFEX = "CFFEX";
    public static String EXCHANGE_SHNY = "INE";
    public static String EXCHANGE_DCE = "DCE";
    public static String EXCHANGE_GFEX = "GFEX";
    /**
     * Used as intent action strings, so changing one means changing every place that declares or
     * sends that action.
     */
    public final static String FUTURE_CONDITION_SERVICE_ACTION = "com.teltavan.futuresapp.service.FutureConditionService";
    public final static String FUTURE_QUOTE_SERVICE_ACTION = "com.teltavan.futuresapp.service.FutureQuoteService";
    public final static String FUTURE_QUOTE_JSON_SERVICE_ACTION = "com.teltavan.futuresapp.service.FutureJsonQuoteService";
    public final static String FUTURE_TRADE_SERVICE_ACTION = "com.teltavan.futuresapp.service.FutureTradeService";
    public final static String FUTURE_QUOTE_BRINGTOFRONT_ACTION = "com.teltavan.futuresapp.BRINGTASKTOFRONT";

    public static float FLOATING_POINT_THRESHOLD = 0.0001f;
    /**
     * No initializer, so the port reads 0 and the address null until something assigns them.
     */
    public static int QUOTESERVER_LONGCONN_PORT;
    public static String QUOTESERVER_ADDRESS;
    /**
     * Sentinels for an unset alert; -1 lies below INSTRUMENT_PRICE_LOWER of 0.001, so it can never
     * equal a price inside the allowed range.
     */
    public static int INVALID_ALERT_PRICE = -1;
    public static int INVALID_ALERT_PERCENTAGE = -10000;

    /**
     * INVALID_COMMON_PRICE, INVALID_COMBINATION_INSTRUMENT_PRICE and INVALID_VALUE_COMMON all
     * equal the upper bound 100000000, which a float holds exactly, so a value at the bound also
     * matches the invalid marker.
     */
    public static float INSTRUMENT_PRICE_LOWER = 0.001f;
    public static float INSTRUMENT_PRICE_UPPER = 100000000;
    public static int INVALID_COMMON_PRICE = 100000000;
    public static float INVALID_COMBINATION_INSTRUMENT_PRICE = 100000000;
    public static int INVALID_VALUE_COMMON = 100000000;

    /**
     * Single-byte values for the client type and message versions; 10, 2, 3 and 4 all fit inside
     * the signed byte range of -128 to 127.
     */
    static public final byte CLIENT_TYPE_ANDROID = 10;
    static public final byte TRADE_MESSAGE_VERSION_2 = 2;
    static public final byte TRADE_MESSAGE_VERSION_3 = 3;
    static public final byte TRADE_MESSAGE_VERSION_4 = 4;

    // 交易系统常量定义
    //---------------------

    /**
     * Preference的存储地址名称定义
     */
    public final static String PRIVATE_LOGIN_PREFERENCE_SPNAME = "PRIVATE_LOGIN_PREFERENCE_SPNAME";
    /**
     * Keys within the PRIVATE_LOGIN_PREFERENCE_SPNAME file; each key string equals its field name.
     */
    public final static String PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_BROKERNAME  = "PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_BROKERNAME";
    public final static String PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_USERID = "PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_USERID";
    public final static String PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_BROKERID = "PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_BROKERID";
    public final static String PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_PASSWORD = "PRIVATE_LOGIN_PREFERENCE_LOGIN_LAST_PASSWORD";

    // 操作设置键值
    public final static String PRIVATE_OPERATION_PREFERENCE_SPNAME = "PRIVATE_OPERATION_PREFERENCE_SPNAME";
    /**
     * Keys within the PRIVATE_OPERATION_PREFERENCE_SPNAME file; editing a key string leaves
     * settings already saved under the old string unread.
     */
    public final static String PRIVATE_OPERATION_PREFERENCE_SELECTED_ITEM_INDEX = "PRIVATE_OPERATION_PREFERENCE_SELECTED_ITEM_INDEX";
    public final static String PRIVATE_OPERATION_PREFERENCE_SCREEN_SLEEP = "PRIVATE_OPERATION_PREFERENCE_SCREEN_SLEEP";
    public final static String PRIVATE_OPERATION_PREFERENCE_ENABLE_VIBRATE = "PRIVATE_OPERATION_PREFERENCE_ENABLE_VIBRATE";
    public final static String PRIVATE_OPERATION_PREFERENCE_ENABLE_CLOSE_WITHOUT_CONFIRM = "PRIVATE_OPERATION_PREFERENCE_ENABLE_CLOSE_WITHOUT_CONFIRM";
    public final static String PRIVATE_OPERATION_PREFERENCE_HIGHLIGHT_VALUE_CHANGE = "PRIVATE_OPERATION_PREFERENCE_HIGHLIGHT_VALUE_CHANGE";
    public final static String PRIVATE_OPERATION_PREFERENCE_UPPER_KLINE_MODE = "PRIVATE_OPERATION_PREFERENCE_UPPER_KLINE_MODE";
    public final static String PRIVATE_OPERATION_PREFERENCE_LOWER_KLINE_MODE = "PRIVATE_OPERATION_PREFERENCE_LOWER_KLINE_MODE";
    public final static String PRIVATE_OPERATION_PREFERENCE_MIDDLE_KLINE_MODE = "PRIVATE_OPERATION_PREFERENCE_MIDDLE_KLINE_MODE";
    public final static String PRIVATE_OPERATION_PREFERENCE_AGREE_SERVICE_STATEMENT = "PRIVATE_OPERATION_PREFERENCE_AGREE_SERVICE_STATEMENT";
    public final static String PRIVATE_OPERATION_PREFERENCE_ENABLE_KLINE_HIGHLOW = "PRIVATE_OPERATION_PREPRIVATE_OPERATION_PREFERENCE_MIDDLE_KLINE_MODEFERENCE_ENABLE_KLINE_HIGHLOW";
    public final static String PRIVATE_OPERATION_PREFERENCE_KLINE_HIGHLOW_PERCENTAGE = "PRIVATE_OPERATION_PREFERENCE_KLINE_HIGHLOW_PERCENTAGE";
    public final static String PRIVATE_OPERATION_PREFERENCE_SELECTED_KLINE_PERIOD = "PRIVATE_OPERATION_PREFERENCE_SELECTED_KLINE_PERIOD";

    /**
     * 交易服务器心跳上次接收的时间戳
     */
    public final static String TRADE_HEARTBEAT_TIMESTAMP_SPNAME = "TRADE_HEARTBEAT_TIMESTAMP_SPNAME";
    /**
     * Key within the TRADE_HEARTBEAT_TIMESTAMP_SPNAME file for the last time a trade heartbeat was
     * received.
     */
    public final static String TRADE_HEARTBEAT_TIMESTAMP_LASTRECEIVETIME = "TRADE_HEARTBEAT_TIMESTAMP_LASTRECEIVETIME";

    /**
     * 用户注册系统交互
     */
    public final static String PUBLIC_KEY = "YOUR_PUBLIC_KEY";

    /**
     * 登录值常量
     */
    public final static int LOGIN_RESULT_SUCCEEDED = 0;
    /**
     * Zero means success and every failure code is negative, so a result below zero signals
     * failure without checking each code.
     */
    public final static int LOGIN_RESULT_WRONG_NAME_OR_PASSWORD = -1;
    public final static int LOGIN_RESULT_WRONG_BROKER = -2;
    public final static int LOGIN_RESULT_CANNOT_CONNECT_CTP = -3;
    public final static int LOGIN_RESULT_MULTI_LOGIN = -4;
    public final static int LOGIN_RESULT_REQUEST_REDIRECT = -10;
    public final static int LOGIN_RESULT_CTP_SPECIAL_ERROR = -20;

    /**
     * 交易服务器预配置
     */
    public static String TRADE_SERVER_ADDRESS = BuildConfig.FORWARD_SERVER_IP;
    /**
     * Not final, so the long and short connection ports, 21003 and 21002, can be switched at run
     * time, while FIXED_TRADE_SERVER_SHORT_CONN_PORT cannot.
     */
    public static int TRADE_SERVER_LONG_CONN_PORT = 21003;
    public static int TRADE_SERVER_SHORT_CONN_PORT = 21002;
    public static final int FIXED_TRADE_SERVER_SHORT_CONN_PORT = 21003;
}
