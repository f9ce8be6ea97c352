/*
 * Keeps the set of option IDs from the most recent list passed to initOptionManageData, and
 * answers exact-match membership checks against it.
 */
package com.teltavan.futuresapp.manager;

import com.teltavan.futuresapp.model.common.QiquanInstrumentModel;

import java.util.HashSet;
import java.util.List;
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

    public void initOptionManageData(List<QiquanInstrumentModel> optionList) {
        Set<String> idSet = new HashSet<>();
        for (QiquanInstrumentModel option : optionList) {
            idSet.add(option.getOptionID());
        }
        // Builds the new set fully before swapping the reference, so isQiquanInstrument sees
        // either the old set or the complete new one. A repeated ID collapses to one entry.
        qiquanInstrumentIDSet = idSet;
    }

    public boolean isQiquanInstrument(String instrumentID) {
        return qiquanInstrumentIDSet.contains(instrumentID);
    }
}
