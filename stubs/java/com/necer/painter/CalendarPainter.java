// Stand-in for ncalendar's CalendarPainter: draws one day cell of the month grid.
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.joda.time.LocalDate;

public interface CalendarPainter {

    /**
     * @param inMonth  false for the leading and trailing days of the neighbouring months
     * @param today    the date is today
     * @param selected the date is the selected one
     */
    void onDrawDay(Canvas canvas, RectF rect, LocalDate date, boolean inMonth, boolean today, boolean selected);
}
