package com.quavafen.stepaward.business.utils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 广告策略状态：当前页面、前后台切换、开屏广告是否正在展示、资金配置
 */
public class AdConfig {

    public static boolean isMainPage;
    public static boolean isReturning;
    public static boolean isSignPage;
    public static boolean isLaunchAdShowing;
    public static boolean signTabSelected;
    public static int moneyConfig;

    /**
     * 应用退到后台
     */
    public static void onLeave() {
        isReturning = false;
    }

    /**
     * 从后台回到应用：签到页以外、没有开屏广告在展示时，打开回前台开屏广告页
     */
    public static void onReturn() {
        if (!isReturning || isSignPage || isLaunchAdShowing) {
            return;
        }
        isLaunchAdShowing = true;
        ARouter.getInstance().build("/launch/LaunchAdActivity").navigation();
    }
}
