package com.quavafen.stepaward.business.scene.guide;

import java.util.HashMap;
import java.util.Map;

/**
 * 引导奖励流程中的临时数据，退出主界面时清空
 */
public class GuideRewardCache {

    private static final Map<String, Object> CACHE = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    public static synchronized Object get(String key) {
        return CACHE.get(key);
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
