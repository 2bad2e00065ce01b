package com.quavafen.stepaward.business.scene.guide;

/**
 * 引导奖励流程的计时：记录引导开始时间，退出主界面时释放
 */
public class GuideRewardTracker {

    private static long startTime;

    public static void start() {
        startTime = System.currentTimeMillis();
    }

    public static long getDuration() {
        return startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
    }

    public static void release() {
        startTime = 0;
    }
}
