/*
 * Callback receiving a picked year, month, day and the related view.
 */
package com.quavafen.calendar;

import android.view.View;

public interface OnDateSelectListener {
    void onDateSelected(int year, int month, int day,View view);
}
