// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) status bar helper.
package com.xmiles.sceneadsdk.util.view;

import android.content.res.Resources;

public class StatusBarUtils {

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
