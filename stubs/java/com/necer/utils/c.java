// Stand-in for ncalendar's CalendarUtil (called by its obfuscated name "c"): "d" gives the 42 dates
// (six weeks, Sunday first) of the month grid that holds the given date.
package com.necer.utils;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public final class c {

    private c() {
    }

    public static List<LocalDate> d(LocalDate date) {
        LocalDate first = date.withDayOfMonth(1);
        LocalDate start = first.minusDays(first.getDayOfWeek() % 7);
        List<LocalDate> dates = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            dates.add(start.plusDays(i));
        }
        return dates;
    }
}
