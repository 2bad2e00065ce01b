// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) dp-to-px helper.
package com.xmiles.sceneadsdk.utils.display;

import android.content.res.Resources;

public class PxUtils {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
