// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) lock screen controller. The stand-in SDK
// shows no lock screen of its own, so there is nothing to unlock.
package com.xmiles.sceneadsdk.lockscreen.controller;

public class LockScreenController {

    public void unlock() {
    }
}
