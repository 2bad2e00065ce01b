package com.quavafen.calendar.data.bean;

/**
 * The selected day as the calendar screen shows it: its solar year and month, its lunar month and
 * day in words, week of year and weekday, and the gan-zhi of its lunar year, month and day.
 */
public class LunarDateInfo {

    private int year;
    private int month;
    private String lunarMonthText;
    private String lunarDayText;
    private int weekOfYear;
    private String weekDay;
    private String nongliYear;
    private String nongliMonth;
    private String nongliDay;

    public LunarDateInfo(int year, int month, String lunarMonthText, String lunarDayText, int weekOfYear,
                         String weekDay, String nongliYear, String nongliMonth, String nongliDay) {
        this.year = year;
        this.month = month;
        this.lunarMonthText = lunarMonthText;
        this.lunarDayText = lunarDayText;
        this.weekOfYear = weekOfYear;
        this.weekDay = weekDay;
        this.nongliYear = nongliYear;
        this.nongliMonth = nongliMonth;
        this.nongliDay = nongliDay;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public String getLunarMonthText() {
        return lunarMonthText;
    }

    public String getLunarDayText() {
        return lunarDayText;
    }

    public int getWeekOfYear() {
        return weekOfYear;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getNongliYear() {
        return nongliYear;
    }

    public String getNongliMonth() {
        return nongliMonth;
    }

    public String getNongliDay() {
        return nongliDay;
    }
}
