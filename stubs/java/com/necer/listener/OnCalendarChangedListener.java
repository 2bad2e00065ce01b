// Stand-in for ncalendar's OnCalendarChangedListener (com.necer.ncalendar, not served): "onCalendarChange"
// is told the shown year and month and the selected date.
package com.necer.listener;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {

    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior);
}
