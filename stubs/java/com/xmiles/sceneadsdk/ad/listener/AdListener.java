// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) adapter listener: every callback does nothing
// unless overridden. onAdFailed() and onVideoFinished() are the forms some callers override; the
// SDK's onAdFailed(String) and onVideoFinish() lead to them.
package com.xmiles.sceneadsdk.ad.listener;

import com.xmiles.sceneadsdk.core.IAdListener;

public class AdListener implements IAdListener {

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailed(String msg) {
        onAdFailed();
    }

    public void onAdFailed() {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onVideoFinish() {
        onVideoFinished();
    }

    public void onVideoFinished() {
    }

    @Override
    public void onRewardFinish() {
    }

    @Override
    public void onStimulateSuccess() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
