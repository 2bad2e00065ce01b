// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) density helper.
package com.xmiles.sceneadsdk.utils.display;

import android.content.res.Resources;

public class DensityUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
