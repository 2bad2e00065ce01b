// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) lock screen callback. The phone and camera
// shortcuts are optional: a host that does not handle them leaves them doing nothing.
package com.xmiles.sceneadsdk.lockscreen;

import org.json.JSONObject;

public interface LockScreenCallback {

    void onUnlock();

    void onClose();

    void onDismiss();

    void onReset();

    void onTrackEvent(String eventName, JSONObject properties);

    void onPositionChanged(int x, int y, int oldX, int oldY);

    default void onPhoneCall() {
    }

    default void onTakePhoto() {
    }
}
