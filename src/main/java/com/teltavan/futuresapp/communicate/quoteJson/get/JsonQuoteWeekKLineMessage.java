/*
 * Reuses the day K-line request and response handling from JsonQuoteDayKLineMessage and only
 * changes the command to 213.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import java.util.List;

/**
 * 获取周线（instrument/weekkline），请求与应答同日线
 */
public class JsonQuoteWeekKLineMessage extends JsonQuoteDayKLineMessage {

    public JsonQuoteWeekKLineMessage(int sessionId, List<String> instrumentSymbols, Long endODate, int totalCount) {
        super(sessionId, instrumentSymbols, endODate, totalCount);
        // Runs after the parent constructor, so 213 replaces whatever command the parent set.
        command = 213;
    }
}
