package com.quavafen.stepaward.business.scene.guide;

/**
 * 引导奖励流程的计时，退出主界面时释放；没有开始计时的地方
 */
public class GuideRewardTracker {

    public static void release() {
    }
}
