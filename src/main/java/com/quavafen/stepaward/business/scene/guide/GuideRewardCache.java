package com.quavafen.stepaward.business.scene.guide;

/**
 * 引导奖励流程中的临时数据，退出主界面时清空；没有写入它的地方
 */
public class GuideRewardCache {

    public static void clear() {
    }
}
