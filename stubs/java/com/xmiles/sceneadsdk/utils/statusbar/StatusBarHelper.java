// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) status bar helper: a transparent status bar
// drawn over by the page, with a fake bar view the height of the real one.
package com.xmiles.sceneadsdk.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.xmiles.sceneadsdk.util.view.StatusBarUtils;

public class StatusBarHelper {

    public static void setTranslucentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void initFakeStatusBar(Activity activity, View fakeStatusBar) {
        if (activity == null || fakeStatusBar == null) {
            return;
        }
        ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
        int height = StatusBarUtils.getStatusBarHeight(activity.getResources());
        if (params == null) {
            fakeStatusBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            fakeStatusBar.setLayoutParams(params);
        }
    }
}
