// Stand-in for blankj AndroidUtilCode's ScreenUtils: the app window's size in pixels.
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getAppScreenWidth() {
        return appSize().x;
    }

    public static int getAppScreenHeight() {
        return appSize().y;
    }

    private static Point appSize() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point;
    }
}
