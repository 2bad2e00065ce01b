package com.quavafen.stepaward.business.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 弹出引导时调暗页面背景
 */
public class WindowDimUtils {

    public static void setBackgroundAlpha(Activity activity, float alpha) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static void resetBackgroundAlpha(Activity activity) {
        setBackgroundAlpha(activity, 1f);
    }
}
