/*
 * Supplies tab sizes in pixels. The tab item layout is inflated and measured once, on first use,
 * and the result is cached in static fields; spacing and corner radius are converted from dp when
 * the class loads.
 */
package com.quavafen.wallpaper.utils;

import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.quavafen.wallpaper.R;

public class DisplayUtils {

    private static int tabHeight;
    private static int tabWidth;

    private static void measureTabItem() {
        // A height of zero counts as "not yet measured", so a layout that measures to zero height
        // is inflated again on every call.
        if (tabHeight != 0) {
            return;
        }
        View view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.view_main_tab_item_big, null);
        // A spec of 0 is MeasureSpec.UNSPECIFIED, so the view reports its natural wrap-content
        // size.
        view.measure(0, 0);
        tabHeight = view.getMeasuredHeight();
        tabWidth = view.getMeasuredWidth();
    }

    public static int getTabHeight() {
        measureTabItem();
        return tabHeight;
    }

    public static int getTabItemWidth() {
        measureTabItem();
        return tabWidth;
    }

    private static int marginPx = SizeUtils.dp2px(25f);
    private static float cornerRadiusPx = SizeUtils.dp2px(12f);

    public static int getTabItemSpace() {
        return marginPx;
    }

    public static float getCornerRadius() {
        return cornerRadiusPx;
    }
}
