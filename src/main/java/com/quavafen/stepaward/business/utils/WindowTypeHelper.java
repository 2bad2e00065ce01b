package com.quavafen.stepaward.business.utils;

import android.os.Build;
import android.view.WindowManager;

/**
 * 悬浮窗的窗口类型
 */
public class WindowTypeHelper {

    public static int getWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }
}
