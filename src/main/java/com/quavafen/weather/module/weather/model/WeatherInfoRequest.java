package com.quavafen.weather.module.weather.model;

import android.content.Context;

import com.quavafen.stepaward.business.net.api.BaseApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;

import org.json.JSONObject;

/**
 * Weather endpoints. Each call sends the JSON through BaseApi.sendRequest on the inherited
 * requestQueue and reports the result to the helper.
 */
public class WeatherInfoRequest extends BaseApi {

    public WeatherInfoRequest(Context context) {
        super(context);
    }

    public void requestWeatherInfo(JSONObject requestJson, NetworkResultHelper helper) {
        sendRequest("currency-service-api/api/weather/getInfo", requestQueue, true, requestJson, helper);
    }

    /**
     * Same transport as requestWeatherInfo, but a different endpoint path.
     */
    public void reportUserInfo(JSONObject requestJson, NetworkResultHelper helper) {
        sendRequest("currency-service-api/api/weatheruser/reportWeatherUserInfo", requestQueue, true, requestJson, helper);
    }
}
