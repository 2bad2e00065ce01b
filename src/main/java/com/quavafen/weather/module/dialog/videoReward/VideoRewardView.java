/*
 * Callback the reward presenter invokes on its view once the request finishes, whether it
 * succeeded or failed.
 */
package com.quavafen.weather.module.dialog.videoReward;

import com.quavafen.stepaward.business.activity.IBaseView;

public interface  VideoRewardView extends IBaseView {

    void onRewardDataLoaded();

}
