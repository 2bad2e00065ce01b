package com.quavafen.stepaward.business.net.bean.guide;

/**
 * The new-user reward: its amount, and whether the user already watched its ad.
 */
public class GuideRewardInfo {

    private boolean checkWatchAd;
    private String newUserReward;

    public boolean isCheckWatchAd() {
        return checkWatchAd;
    }

    public String getNewUserReward() {
        return newUserReward;
    }
}
