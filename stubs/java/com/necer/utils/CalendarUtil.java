// Stand-in for ncalendar's CalendarUtil (com.necer.ncalendar, not served): "d" (still the shrunk name
// the app calls; which real member it is isn't shown) gives the 42 dates (six weeks, Sunday first) of
// the month grid that holds the given date.
package com.necer.utils;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public final class CalendarUtil {

    private CalendarUtil() {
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
