package com.quavafen.stepaward.business.net.controller;

import android.content.Context;

import com.quavafen.stepaward.business.net.api.BaseApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;

import org.json.JSONObject;

/**
 * Claims the new-user (guide) reward.
 */
public class RewardNetController extends BaseApi {

    public static final String GUIDE_REWARD_PATH = "tool-step-service/api/reward/guideReward";

    public RewardNetController(Context context) {
        super(context);
    }

    public void requestGuideReward(NetworkResultHelper<Object> helper) {
        sendRequest(GUIDE_REWARD_PATH, requestQueue, true, new JSONObject(), helper);
    }
}
