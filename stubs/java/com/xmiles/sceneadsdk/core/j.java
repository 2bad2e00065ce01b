// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) obfuscated switch of its own lock screen,
// under the name the host calls (core.j.a(boolean)). The stand-in SDK shows no lock screen of its
// own, so there is nothing to switch.
package com.xmiles.sceneadsdk.core;

public class j {

    public static void a(boolean show) {
    }
}
