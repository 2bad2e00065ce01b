package com.quavafen.stepaward.business.net.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quavafen.stepaward.business.net.AgreementLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the coins of a watched reward video; the answer comes as the whole JSON.
 */
public class RewardNetModel extends BaseApi {

    public static final String VIDEO_REWARD_PATH = "tool-step-service/api/reward/videoReward";

    public RewardNetModel(Context context) {
        super(context);
    }

    public void requestReward(int configId, int coinBt, int coinEt, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("configId", configId);
            data.put("coin_bt", coinBt);
            data.put("coin_et", coinEt);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, AgreementLoader.buildUrl(VIDEO_REWARD_PATH),
                buildBody(json), listener, errorListener));
    }
}
