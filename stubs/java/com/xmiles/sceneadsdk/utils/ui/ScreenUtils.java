// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) screen helper.
package com.xmiles.sceneadsdk.utils.ui;

import android.content.res.Resources;

public class ScreenUtils {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
