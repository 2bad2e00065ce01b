// Stand-in for ncalendar's OnCalendarChangedListener (called by its obfuscated name "a_2"): "a" is
// told the shown year and month and the selected date.
package com.necer.c;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

public interface a_2 {

    void a(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior);
}
