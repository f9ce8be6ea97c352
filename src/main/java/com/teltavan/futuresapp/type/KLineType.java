/*
 * Maps chart periods to the integer codes sent to and received from the server, with a reverse
 * lookup for stored or pushed codes. Minute periods carry their minute count, while day and week
 * use the separate codes 100 and 101.
 */
package com.teltavan.futuresapp.type;

/**
 * K线周期，数值为服务器使用的K线类型
 */
public enum KLineType {
    KLineType_1Minute(1),
    KLineType_5Minute(5),
    KLineType_10Minute(10),
    KLineType_15Minute(15),
    KLineType_20Minute(20),
    KLineType_30Minute(30),
    KLineType_60Minute(60),
    KLineType_Day(100),
    KLineType_Week(101);

    private final int value;

    KLineType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 由K线类型的数值取得K线类型，未知数值返回null
     */
    public static KLineType valueOf(int value) {
        // Linear scan over all constants; codes are unique, so at most one constant matches.
        for (KLineType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Callers such as QuoteKLineView replace null with a default period.
        return null;
    }
}
