package com.quavafen.calendar.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.quavafen.calendar.R;

import java.util.Calendar;
import java.util.List;

/**
 * A year/month/day picker over the builder's date range, its wheels showing solar dates or, in
 * lunar mode, lunar years, months (leap months included) and days. The picked day is always a
 * solar date in range; submit hands it to the builder's listener. A wheel's change refits the
 * others (the days of the month, the months of the lunar year).
 */
public class TimePickerView {

    private final TimePickerBuilder builder;
    private final FrameLayout rootView;
    private final View contentView;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final Calendar startDate;
    private final Calendar endDate;
    private Calendar current;
    private boolean lunarMode;
    private List<LunarMonth> lunarMonths;
    private Dialog dialog;

    TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        startDate = builder.startDate != null ? dayOf(builder.startDate) : calendarOf(1901, 1, 1);
        endDate = builder.endDate != null ? dayOf(builder.endDate) : calendarOf(2099, 12, 31);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x66000000);
        rootView.setOnClickListener(v -> dismiss());
        contentView = LayoutInflater.from(context).inflate(builder.layoutRes, rootView, false);
        contentView.setBackgroundColor(builder.bgColor);
        contentView.setClickable(true);
        rootView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        yearWheel = setUpWheel(R.id.year, 0);
        monthWheel = setUpWheel(R.id.month, 1);
        dayWheel = setUpWheel(R.id.day, 2);
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentView);
        }
        current = clamp(builder.date != null ? dayOf(builder.date) : dayOf(Calendar.getInstance()));
        fillWheels();
    }

    public void show() {
        if (builder.dialog) {
            if (dialog == null) {
                dialog = new Dialog(builder.context);
                dialog.setContentView(rootView);
            }
            dialog.show();
        } else if (rootView.getParent() == null) {
            builder.decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Hands the wheels' day to the listener.
     */
    public void submit() {
        current = readWheels();
        builder.timeSelectListener.onTimeSelect(current.getTime(), contentView);
    }

    /**
     * Shows the same day on lunar or on solar wheels.
     */
    public void setLunarMode(boolean lunarMode) {
        current = readWheels();
        this.lunarMode = lunarMode;
        fillWheels();
    }

    private NumberPicker setUpWheel(int id, int typeIndex) {
        NumberPicker wheel = contentView.findViewById(id);
        wheel.setVisibility(builder.type[typeIndex] ? View.VISIBLE : View.GONE);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                builder.context.getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(textSize);
        }
        // Three rows show; their spacing follows the line spacing multiplier.
        wheel.getLayoutParams().height = (int) (textSize * builder.lineSpacingMultiplier * 3);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
        return wheel;
    }

    private void onWheelChanged() {
        current = readWheels();
        fillWheels();
    }

    /**
     * The day the wheels show, kept in range.
     */
    private Calendar readWheels() {
        int year = yearWheel.getValue();
        Calendar picked;
        if (lunarMode) {
            int month = lunarMonths.get(monthWheel.getValue()).getMonth();
            // A leap month is kept only where the picked year has it.
            if (month < 0 && LunarYear.fromYear(year).getLeapMonth() != -month) {
                month = -month;
            }
            int day = Math.min(dayWheel.getValue(), LunarMonth.fromYm(year, month).getDayCount());
            Solar solar = Lunar.fromYmd(year, month, day).getSolar();
            picked = calendarOf(solar.getYear(), solar.getMonth(), solar.getDay());
        } else {
            picked = calendarOf(year, monthWheel.getValue(), 1);
            picked.set(Calendar.DAY_OF_MONTH, Math.min(dayWheel.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return clamp(picked);
    }

    private void fillWheels() {
        if (lunarMode) {
            Lunar lunar = Solar.fromCalendar(current).getLunar();
            fill(yearWheel, Solar.fromCalendar(startDate).getLunar().getYear(),
                    Solar.fromCalendar(endDate).getLunar().getYear(), lunar.getYear(), null);
            lunarMonths = LunarYear.fromYear(lunar.getYear()).getMonthsInYear();
            String[] months = new String[lunarMonths.size()];
            int monthIndex = 0;
            for (int i = 0; i < months.length; i++) {
                int month = lunarMonths.get(i).getMonth();
                months[i] = Lunar.fromYmd(lunar.getYear(), month, 1).getMonthInChinese() + "月";
                if (month == lunar.getMonth()) {
                    monthIndex = i;
                }
            }
            fill(monthWheel, 0, months.length - 1, monthIndex, months);
            String[] days = new String[LunarMonth.fromYm(lunar.getYear(), lunar.getMonth()).getDayCount()];
            for (int i = 0; i < days.length; i++) {
                days[i] = Lunar.fromYmd(lunar.getYear(), lunar.getMonth(), i + 1).getDayInChinese();
            }
            fill(dayWheel, 1, days.length, lunar.getDay(), days);
        } else {
            fill(yearWheel, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), current.get(Calendar.YEAR), null);
            fill(monthWheel, 1, 12, current.get(Calendar.MONTH) + 1, null);
            fill(dayWheel, 1, current.getActualMaximum(Calendar.DAY_OF_MONTH), current.get(Calendar.DAY_OF_MONTH), null);
        }
    }

    private void fill(NumberPicker wheel, int min, int max, int value, String[] labels) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(labels);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(builder.cyclic);
    }

    private Calendar clamp(Calendar date) {
        return date.before(startDate) ? (Calendar) startDate.clone()
                : date.after(endDate) ? (Calendar) endDate.clone() : date;
    }

    private static Calendar dayOf(Calendar date) {
        return calendarOf(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar calendarOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }
}
