/*
 * Receives the chart's horizontal offset in pixels each time HourTrendLayout changes it during a
 * drag or fling.
 */
package com.quavafen.weather.module.weather.widgets;

public interface ScrollOffsetListener {
    void onOffsetChanged(int offset);
}
