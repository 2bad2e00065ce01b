// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) lock screen view state listener.
package com.xmiles.sceneadsdk.lockscreen.view.listener;

public interface LockScreenStateListener {

    void onUnlockStart();

    void onStateChanged(int state);

    void onUnlock();

    void onCancel();

    void onClick();
}
