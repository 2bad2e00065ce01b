// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) lock screen manager, holding its controller.
package com.xmiles.sceneadsdk.lockscreen;

import android.content.Context;

import com.xmiles.sceneadsdk.lockscreen.controller.LockScreenController;

public class LockScreenManager {

    private static volatile LockScreenManager instance;
    private final LockScreenController controller = new LockScreenController();

    public static LockScreenManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LockScreenManager.class) {
                if (instance == null) {
                    instance = new LockScreenManager();
                }
            }
        }
        return instance;
    }

    public LockScreenController getController() {
        return controller;
    }
}
