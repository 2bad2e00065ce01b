/*
 * Callback through which RewardClaimPresenter tells its screen that the claim request has ended.
 */
package com.quavafen.weather.module.dialog.guide.show;

public interface RewardDialogListener{
    public void onRewardClaimed();
}
