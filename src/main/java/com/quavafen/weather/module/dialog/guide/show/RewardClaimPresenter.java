/*
 * Presenter that turns a button press into a guide-reward network request through
 * RewardNetController and passes the outcome to a RewardDialogListener. Its lifecycle hooks do
 * nothing. Success and failure both end in the same onRewardClaimed call, so the screen never sees
 * the result or the error.
 */
package com.quavafen.weather.module.dialog.guide.show;

import android.content.Context;

import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.controller.RewardNetController;
import com.quavafen.stepaward.business.presenter.Presenter;

public class RewardClaimPresenter implements Presenter {

    private RewardNetController requestClient;
    private RewardDialogListener listener;

    public RewardClaimPresenter(Context context, RewardDialogListener rewardDialogListener) {
        requestClient = new RewardNetController(context);
        this.listener = rewardDialogListener;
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

    public void claimReward() {
        if (requestClient == null) {
            return;
        }
        // The dialog closes whether the request succeeds or fails
        requestClient.requestGuideReward(new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object response) {
                // With a null listener the response is simply dropped.
                if (listener != null){
                    listener.onRewardClaimed();
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (listener != null){
                    listener.onRewardClaimed();
                }
            }
        });
    }
}
