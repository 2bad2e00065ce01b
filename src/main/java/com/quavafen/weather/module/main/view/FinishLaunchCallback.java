/*
 * Callback that StartupView invokes when its splash screen is dismissed.
 */
package com.quavafen.weather.module.main.view;

public interface FinishLaunchCallback {
    void onFinishLaunch();
}
