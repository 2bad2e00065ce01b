// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) lock screen controller. The stand-in SDK
// shows no lock screen of its own, so unlocking only notes the time the host last unlocked.
package com.xmiles.sceneadsdk.lockscreen.controller;

public class LockScreenController {

    private long lastUnlockTime;

    public void unlock() {
        lastUnlockTime = System.currentTimeMillis();
    }

    public long getLastUnlockTime() {
        return lastUnlockTime;
    }
}
