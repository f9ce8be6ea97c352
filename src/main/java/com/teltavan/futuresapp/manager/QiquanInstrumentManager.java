package com.teltavan.futuresapp.manager;

import java.util.HashSet;
import java.util.Set;

/**
 * 期权合约管理
 */
public class QiquanInstrumentManager {
    private static QiquanInstrumentManager instance = new QiquanInstrumentManager();

    private Set<String> qiquanInstrumentIDSet = new HashSet<>();

    private QiquanInstrumentManager() {
    }

    public static QiquanInstrumentManager getInstance() {
        return instance;
    }

    public boolean isQiquanInstrument(String instrumentID) {
        return qiquanInstrumentIDSet.contains(instrumentID);
    }
}
