/*
 * Callbacks a weather screen implements so results can be pushed to it; hideLoading simply
 * forwards to onLoadEnd from IBaseView.
 */
package com.quavafen.weather.module.weather;

import com.quavafen.stepaward.business.activity.IBaseView;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;

public interface WeatherView extends IBaseView {

    default void hideLoading() { onLoadEnd(); }

    void showWeatherIndex(WeatherIndexBean weatherIndex);

    void showTips(int presentNum);
}
