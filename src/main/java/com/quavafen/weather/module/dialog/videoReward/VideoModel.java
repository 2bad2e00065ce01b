/*
 * Presenter that sends the reward request with a config id and two coin values and then signals
 * its VideoRewardView. The success and error listeners both log the reply and call
 * onRewardDataLoaded, so the view gets the same signal either way. The lifecycle hooks do nothing.
 */
package com.quavafen.weather.module.dialog.videoReward;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavafen.stepaward.business.net.api.RewardNetModel;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.xmiles.sceneadsdk.log.LogUtils;

import org.json.JSONObject;

public class VideoModel extends BasePresenter<VideoRewardView> {

    private RewardNetModel netRequest;

    public VideoModel(Context context, VideoRewardView view) {
        super(context, view);
        netRequest = new RewardNetModel(context);
    }

    public void loadVideo(int configId,int coin_bt,int coin_et) {
        // With any dependency missing, nothing is sent and the view gets no callback at all.
        if (isUnavailable()) {
            return;
        }

        netRequest.requestReward(configId,coin_bt,coin_et,new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The raw listener delivers an Object; a reply that is not a JSONObject throws
                // ClassCastException here.
                onSuccess((JSONObject) response);
            }

            public void onSuccess(JSONObject jsonObject) {
                LogUtils.log("VideoModel", jsonObject.toString());
                // Checked again because the reply arrives after loadVideo has returned.
                if (isUnavailable()) {
                    return;
                }
                ((VideoRewardView)view).onRewardDataLoaded();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.log("VideoModel", volleyError.toString());
                if (isUnavailable()) {
                    return;
                }
                ((VideoRewardView)view).onRewardDataLoaded();
            }
        });
    }

    private boolean isUnavailable() {
        return context == null || view == null || netRequest == null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

}
