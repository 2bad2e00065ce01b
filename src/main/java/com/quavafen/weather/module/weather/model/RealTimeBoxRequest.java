/*
 * Wraps one backend endpoint for real-time box information, sending the given JSON through BaseApi
 * on its inherited request queue and delivering the outcome to the result helper.
 */
package com.quavafen.weather.module.weather.model;

import android.content.Context;

import com.quavafen.stepaward.business.net.api.BaseApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;

import org.json.JSONObject;

public class RealTimeBoxRequest extends BaseApi {


    public RealTimeBoxRequest(Context context) {
        super(context);
    }

    public void requestRealTimeBox(JSONObject params, NetworkResultHelper resultHelper) {
        sendRequest("currency-service-api/api/weather/getRealTimeBoxInfo", requestQueue, true, params, resultHelper);
    }
}
