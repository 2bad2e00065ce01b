package com.quavafen.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.necer.painter.CalendarPainter;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.joda.time.LocalDate;

/**
 * Draws a day cell of the month calendar: the solar day and, below it, the solar term of the day,
 * the lunar month on its first day, else the lunar day. The selected day sits on a filled circle,
 * today is drawn in the accent colour, days of the neighbouring months are greyed.
 */
public class CalendarDayPainter implements CalendarPainter {

    private static final int ACCENT = Color.parseColor("#FF3A9BF6");

    private final Paint solarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarDayPainter(Context context) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        solarPaint.setTextAlign(Paint.Align.CENTER);
        solarPaint.setTextSize(16 * density);
        lunarPaint.setTextAlign(Paint.Align.CENTER);
        lunarPaint.setTextSize(10 * density);
        circlePaint.setColor(ACCENT);
    }

    @Override
    public void onDrawDay(Canvas canvas, RectF rect, LocalDate date, boolean inMonth, boolean today, boolean selected) {
        int color = selected ? Color.WHITE : !inMonth ? Color.LTGRAY : today ? ACCENT : Color.BLACK;
        if (selected) {
            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2 - 2, circlePaint);
        }
        solarPaint.setColor(color);
        lunarPaint.setColor(selected ? Color.WHITE : inMonth ? Color.GRAY : Color.LTGRAY);
        canvas.drawText(String.valueOf(date.getDayOfMonth()), rect.centerX(), rect.centerY(), solarPaint);
        canvas.drawText(lunarText(date), rect.centerX(), rect.centerY() + lunarPaint.getTextSize() * 1.4f, lunarPaint);
    }

    static String lunarText(LocalDate date) {
        Lunar lunar = Solar.fromYmd(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()).getLunar();
        if (!TextUtils.isEmpty(lunar.getJieQi())) {
            return lunar.getJieQi();
        }
        return lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese();
    }
}
