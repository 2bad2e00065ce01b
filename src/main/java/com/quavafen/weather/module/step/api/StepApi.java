package com.quavafen.weather.module.step.api;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.stepaward.business.net.api.BaseApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 步数接口：取上传令牌、上传加密后的步数、取服务端记下的步数；回答整段 JSON 交给监听
 */
public class StepApi extends BaseApi {

    public static final String UPLOAD_TOKEN_PATH = "tool-step-service/api/step/uploadToken";
    public static final String UPLOAD_STEP_PATH = "tool-step-service/api/step/upload";
    public static final String STEP_COUNT_PATH = "tool-step-service/api/step/count";

    public StepApi(Context context) {
        super(context);
    }

    public void requestUploadToken(Response.Listener listener, Response.ErrorListener errorListener) {
        post(UPLOAD_TOKEN_PATH, new JSONObject(), listener, errorListener);
    }

    public void uploadStep(String encryption, Response.Listener listener, Response.ErrorListener errorListener) {
        JSONObject data = new JSONObject();
        try {
            data.put("step", encryption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(UPLOAD_STEP_PATH, data, listener, errorListener);
    }

    public void fetchStepCount(Response.Listener listener, Response.ErrorListener errorListener) {
        post(STEP_COUNT_PATH, new JSONObject(), listener, errorListener);
    }
}
