package com.quavafen.stepaward.business.scene.guide;

import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.utils.PreferenceStore;

/**
 * 新用户引导奖励的状态：引导是否弹过、奖励是否领过（持久）；
 * 本次启动是否已同意协议、引导流程是否进行中没有读取的地方，只留下调用
 */
public class GuideRewardState {

    private static final String KEY_GUIDE_SHOWN = "newUserGuideShown";
    private static final String KEY_REWARDED = "newUserRewarded";

    private static PreferenceStore store() {
        return PreferenceStore.getInstance(ContextUtils.getContext());
    }

    public static boolean isNewUserGuideShown() {
        return store().getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void setNewUserGuideShown(boolean shown) {
        store().putBoolean(KEY_GUIDE_SHOWN, shown).commit();
    }

    public static boolean isRewarded() {
        return store().getBoolean(KEY_REWARDED, false);
    }

    public static void setRewarded(boolean rewarded) {
        store().putBoolean(KEY_REWARDED, rewarded).commit();
    }

    public static void setActive(boolean isActive) {
    }

    public static void setAgreed(boolean isAgreed) {
    }

    /**
     * 退出主界面时清掉本次启动的内存状态
     */
    public static void reset() {
    }
}
