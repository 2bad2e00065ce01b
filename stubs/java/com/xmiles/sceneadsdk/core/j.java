// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) obfuscated switch of its own lock screen,
// under the name the host calls (core.j.a(boolean)). It keeps whether that lock screen may show.
package com.xmiles.sceneadsdk.core;

public class j {

    private static boolean lockScreenShown = true;

    public static void a(boolean show) {
        lockScreenShown = show;
    }

    public static boolean isLockScreenShown() {
        return lockScreenShown;
    }
}
