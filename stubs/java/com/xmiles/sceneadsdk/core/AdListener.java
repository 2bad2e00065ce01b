// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) base ad callback; the SDK itself can't be had
// here. AdController reports a load, a show, a reward and a close through these methods.
package com.xmiles.sceneadsdk.core;

public interface AdListener {

    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdShowed();

    void onAdShowFailed();

    void onAdClosed();

    void onAdClicked();

    void onVideoFinish();

    void onRewardFinish();

    void onStimulateSuccess();

    void onSkippedVideo();
}
