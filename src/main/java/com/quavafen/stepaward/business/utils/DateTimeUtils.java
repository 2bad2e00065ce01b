package com.quavafen.stepaward.business.utils;

import java.util.Calendar;

/**
 * 日期判断
 */
public class DateTimeUtils {

    /**
     * 时间戳（毫秒）是否落在今天
     */
    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }
}
