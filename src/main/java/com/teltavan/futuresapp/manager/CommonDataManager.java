/*
 * Holds app-wide shared data in a single eagerly created instance: a set of holiday strings and
 * the most recent quote server status.
 */
package com.teltavan.futuresapp.manager;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

@Data
public class CommonDataManager {
    private static CommonDataManager instance = new CommonDataManager();

    public void setHolidaySet(Set<String> holidaySet) {
        this.holidaySet = holidaySet;
    }

    public void setQuoteServerStatus(QuoteServerStatus quoteServerStatus) {
        this.quoteServerStatus = quoteServerStatus;
    }

    private CommonDataManager(){

    }

    public static CommonDataManager getInstance() {
        return instance;
    }

    private Set<String> holidaySet = new HashSet<>();

    public Set<String> getHolidaySet() {
        return holidaySet;
    }

    /**
     * Plain mutable holder whose date and time are split into separate numeric fields, alongside a
     * status code and a trading-day string.
     */
    public static class QuoteServerStatus {
        public byte day;
        public byte hour;
        public short millisecond;
        public byte minute;
        public byte month;
        public int quoteStatus;
        public byte second;
        public String tradingDay;
        public short year;
    }

    /**
     * Null until setQuoteServerStatus is called.
     */
    private QuoteServerStatus quoteServerStatus;

    public QuoteServerStatus getQuoteServerStatus() {
        return quoteServerStatus;
    }
}
