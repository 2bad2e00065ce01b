/*
 * Callbacks a dialog implements to receive loaded user info and close itself.
 */
package com.quavafen.weather.module.dialog.guide.start;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;

public interface GuideRewardView {

    void onUserInfoLoaded(UserInfo info);

    void closeDialog();
}
