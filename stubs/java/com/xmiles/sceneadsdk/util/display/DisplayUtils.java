// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) display helper.
package com.xmiles.sceneadsdk.util.display;

import android.content.res.Resources;

public class DisplayUtils {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
