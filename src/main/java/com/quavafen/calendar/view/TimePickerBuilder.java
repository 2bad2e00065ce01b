package com.quavafen.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Sets up a {@link TimePickerView}: the date it opens on, the range it offers, the layout holding
 * its wheels and buttons, where it shows and how its wheels look.
 */
public class TimePickerBuilder {

    final Context context;
    final com.bigkoo.pickerview.listener.OnTimeSelectListener timeSelectListener;
    Calendar date;
    Calendar startDate;
    Calendar endDate;
    int layoutRes;
    com.bigkoo.pickerview.listener.CustomListener customListener;
    ViewGroup decorView;
    float lineSpacingMultiplier = 1.6f;
    int bgColor = Color.WHITE;
    boolean cyclic;
    int contentTextSize = 18;
    boolean[] type = new boolean[]{true, true, true, false, false, false};
    boolean dialog;

    public TimePickerBuilder(Context context, com.bigkoo.pickerview.listener.OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * The layout holds the wheels (ids year, month, day) and whatever the listener binds.
     */
    public TimePickerBuilder setLayoutRes(int res, com.bigkoo.pickerview.listener.CustomListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public TimePickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TimePickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    /**
     * Which of year, month, day, hour, minute, second are shown; this picker has the first three.
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
