// Stand-in for ncalendar's BaseCalendar (com.necer.ncalendar, not served): a month grid of real
// dates drawn by a CalendarPainter. A tap selects a day, a horizontal fling turns the month, and
// "jumpDate(yyyy-MM-dd)" jumps to a date; each change is reported to the listener.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.necer.enumeration.DateChangeBehavior;
import com.necer.painter.CalendarPainter;
import com.necer.utils.CalendarUtil;

import org.joda.time.LocalDate;

import java.util.List;

public class BaseCalendar extends View {

    private CalendarPainter painter;
    private com.necer.listener.OnCalendarChangedListener listener;
    private LocalDate selectedDate = new LocalDate();
    private final RectF cell = new RectF();
    private final GestureDetector gestures;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        painter = (canvas, rect, date, inMonth, today, selected) -> {
            paint.setColor(selected ? Color.RED : inMonth ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(date.getDayOfMonth()), rect.centerX(), rect.centerY(), paint);
        };
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int column = (int) (e.getX() * 7 / getWidth());
                int row = (int) (e.getY() * 6 / getHeight());
                if (column >= 0 && column < 7 && row >= 0 && row < 6) {
                    select(CalendarUtil.d(selectedDate).get(row * 7 + column), DateChangeBehavior.CLICK);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                select(selectedDate.plusMonths(velocityX < 0 ? 1 : -1), DateChangeBehavior.PAGE);
                return true;
            }
        });
    }

    public void setCalendarPainter(CalendarPainter painter) {
        this.painter = painter;
        invalidate();
    }

    public void setOnCalendarChangedListener(com.necer.listener.OnCalendarChangedListener listener) {
        this.listener = listener;
    }

    public void jumpDate(String date) {
        select(LocalDate.parse(date), DateChangeBehavior.API);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> select(selectedDate, DateChangeBehavior.INITIALIZE));
    }

    private void select(LocalDate date, DateChangeBehavior behavior) {
        selectedDate = date;
        invalidate();
        if (listener != null) {
            listener.onCalendarChange(this, date.getYear(), date.getMonthOfYear(), date, behavior);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<LocalDate> dates = CalendarUtil.d(selectedDate);
        float width = getWidth() / 7f;
        float height = getHeight() / 6f;
        LocalDate today = new LocalDate();
        for (int i = 0; i < dates.size(); i++) {
            LocalDate date = dates.get(i);
            cell.set(i % 7 * width, i / 7 * height, (i % 7 + 1) * width, (i / 7 + 1) * height);
            painter.onDrawDay(canvas, cell, date, date.getMonthOfYear() == selectedDate.getMonthOfYear(),
                    date.equals(today), date.equals(selectedDate));
        }
    }
}
