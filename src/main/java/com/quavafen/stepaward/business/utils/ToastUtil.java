package com.quavafen.stepaward.business.utils;

import android.widget.Toast;

import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.base.utils.ContextUtils;

/**
 * 全局 Toast：同一时间只显示一条，新的替换旧的
 */
public class ToastUtil {

    private static Toast toast;

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void show(String text, int duration) {
        HandlerUtils.runInMainThread(() -> {
            cancel();
            toast = Toast.makeText(ContextUtils.getContext(), text, duration);
            toast.show();
        });
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
