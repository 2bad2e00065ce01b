package com.quavafen.stepaward.business.net.bean.calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * Calendar reminders: whether to offer them, whether they are set, their texts and the time of
 * day ("HH:mm") they go off.
 */
public class CalendarResponse {

    private boolean showCalendar;
    private boolean markCalendar;
    private ArrayList<CalendarListBean> calendarList;
    private String calendarTime;

    public boolean isShowCalendar() {
        return showCalendar;
    }

    public boolean isMarkCalendar() {
        return markCalendar;
    }

    public List<CalendarListBean> getCalendarList() {
        return calendarList;
    }

    public String getCalendarTime() {
        return calendarTime;
    }

    public static class CalendarListBean {

        private String calendarText;

        public String getCalendarText() {
            return calendarText;
        }
    }
}
