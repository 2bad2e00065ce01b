// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) status bar helper under its other name.
package com.xmiles.sceneadsdk.utils.statusbar;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {

    public static void adjustFadeStatusBar(Activity activity, View fadeStatusBar) {
        StatusBarHelper.initFakeStatusBar(activity, fadeStatusBar);
    }

    public static void applyStatusBarStyle(Activity activity) {
        StatusBarHelper.applyStatusBarStyle(activity);
    }
}
