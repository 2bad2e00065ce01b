/*
 * Event wrapping a weather index bean in a public field that the constructor sets.
 */
package com.quavafen.stepaward.business.event;

import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;

public class WeatherEvent {

    public WeatherIndexBean weatherIndex;

    public WeatherEvent(WeatherIndexBean weatherIndex) {
        this.weatherIndex = weatherIndex;
    }
}
