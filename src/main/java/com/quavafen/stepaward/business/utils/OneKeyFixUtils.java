package com.quavafen.stepaward.business.utils;

/**
 * 一键修复面板的显示状态
 */
public class OneKeyFixUtils {

    private static final String KEY_HIDDEN = "oneKeyFixHidden";

    public static boolean isHidden() {
        return SettingsUtils.getBoolean(KEY_HIDDEN, false);
    }
}
