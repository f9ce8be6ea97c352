/*
 * Decides which calendar days are trading days and which trading day the current moment belongs
 * to, using dates packed as yyyymmdd integers. loadHolidays fills the shared holiday set in
 * CommonDataManager. isTradingDay, the forward searches and getCurrentTradingDate all read that
 * set, so holidays are missed until it has been filled. Day arithmetic converts to Calendar and
 * back to the packed form.
 */
package com.teltavan.futuresapp.util;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teltavan.futuresapp.manager.CommonDataManager;
import com.teltavan.futuresapp.model.common.CommonDateModel;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import cz.msebera.android.httpclient.Header;

/**
 * 交易日期工具：节假日表（yyyyMMdd，每行一个）与交易日规则。
 * 周末和节假日不是交易日；夜盘从21:00到次日02:30，18:00以后的时间属于下一个交易日。
 */
public class TimeDateUtil {
    /**
     * From this hour on, getCurrentTradingDate starts its search at tomorrow instead of today.
     */
    private static final int NEXT_TRADING_DAY_HOUR = 18;

    public interface LoadHolidaysCallback {
        void onResult(boolean succeeded);
    }

    /**
     * 下载节假日文件并放入CommonDataManager的节假日集合，回调在主线程上执行
     */
    public static void loadHolidays(String url, LoadHolidaysCallback callback) {
        HttpUtil.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Set<String> holidays = new HashSet<>();
                // Splits on any run of whitespace and keeps only eight-digit tokens, so blank
                // lines and other text are skipped.
                for (String line : responseString.split("\\s+")) {
                    if (line.matches("\\d{8}")) {
                        holidays.add(line);
                    }
                }
                // addAll only adds, so repeated loads accumulate dates and never remove one.
                CommonDataManager.getInstance().getHolidaySet().addAll(holidays);
                callback.onResult(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onResult(false);
            }
        });
    }

    public static boolean isTradingDay(int yyyymmdd) {
        Calendar calendar = toCalendar(yyyymmdd);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY) {
            return false;
        }
        // Holiday entries are strings, so the int is turned back into its eight-digit text for the
        // lookup.
        return !CommonDataManager.getInstance().getHolidaySet().contains(String.valueOf(yyyymmdd));
    }

    /**
     * 这一天是交易日则返回这一天，否则返回其后的第一个交易日
     */
    public static int getTradingDayFromThisDay(int yyyymmdd) {
        int day = yyyymmdd;
        // Steps one day at a time, so a stretch of weekend days and holidays is skipped day by
        // day.
        while (!isTradingDay(day)) {
            day = addDays(day, 1);
        }
        return day;
    }

    /**
     * 这一天之后（不含这一天）的第一个交易日
     */
    public static int getNextTradingDayFromThisDay(int yyyymmdd) {
        return getTradingDayFromThisDay(addDays(yyyymmdd, 1));
    }

    public static CommonDateModel getCurrentTradingDate() {
        Calendar now = Calendar.getInstance();
        int today = toInt(now);
        int tradingDay;
        // Example: on a Friday at 19:00 the search starts at Saturday and lands on Monday, or
        // later if Monday is a holiday.
        if (now.get(Calendar.HOUR_OF_DAY) >= NEXT_TRADING_DAY_HOUR) {
            tradingDay = getNextTradingDayFromThisDay(today);
        } else {
            tradingDay = getTradingDayFromThisDay(today);
        }
        // Splits the packed int by decimal digits: 12345678 gives 1234, 56 and 78.
        return new CommonDateModel(tradingDay / 10000, tradingDay / 100 % 100, tradingDay % 100);
    }

    public static boolean isNightTradingTime() {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // The night session wraps past midnight, hence the OR. 21:00 gives 1260 ≥ 1260 and 02:29
        // gives 149 < 150, so both are night; 02:30 gives 150 and is not.
        return minutes >= 21 * 60 || minutes < 2 * 60 + 30;
    }

    private static Calendar toCalendar(int yyyymmdd) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day, so only the date fields are set.
        calendar.clear();
        // Calendar months start at 0, hence the minus one. The default lenient Calendar rolls an
        // out-of-range day into the next month.
        calendar.set(yyyymmdd / 10000, yyyymmdd / 100 % 100 - 1, yyyymmdd % 100);
        return calendar;
    }

    private static int toInt(Calendar calendar) {
        // Inverse of toCalendar, adding back the 1 that was taken off the month.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static int addDays(int yyyymmdd, int days) {
        Calendar calendar = toCalendar(yyyymmdd);
        // Calendar carries the step across the end of a month or a year.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return toInt(calendar);
    }
}
