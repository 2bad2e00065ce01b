/*
 * Splash screen actions implemented by StartupView: hide the ad cover or dismiss the screen.
 */
package com.quavafen.weather.module.main.view;

public interface StartupListener {

    void hideAdCover();

    void dismissStartup();

}
