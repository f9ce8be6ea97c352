package com.teltavan.futuresapp.util;

import static org.junit.Assert.assertEquals;

import com.teltavan.futuresapp.manager.CommonDataManager;

import org.junit.After;
import org.junit.Test;

/** The trading-day rules TradeLoginActivity's settlement check rests on. */
public class TimeDateUtilTest {

    @After
    public void tearDown() {
        CommonDataManager.getInstance().getHolidaySet().clear();
    }

    @Test
    public void weekendsAndHolidaysMoveToTheNextTradingDay() {
        CommonDataManager.getInstance().getHolidaySet().add("20250101");
        // Friday stays, Saturday goes to Monday
        assertEquals(20250103, TimeDateUtil.getTradingDayFromThisDay(20250103));
        assertEquals(20250106, TimeDateUtil.getTradingDayFromThisDay(20250104));
        // the holiday on Wednesday goes to Thursday; the day before it steps over it
        assertEquals(20250102, TimeDateUtil.getTradingDayFromThisDay(20250101));
        assertEquals(20250102, TimeDateUtil.getNextTradingDayFromThisDay(20241231));
        // Friday's next trading day is Monday, across the month end too
        assertEquals(20250203, TimeDateUtil.getNextTradingDayFromThisDay(20250131));
    }
}
