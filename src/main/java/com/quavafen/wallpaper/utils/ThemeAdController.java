/*
 * Wraps the ad controller for one list item. The wrapped listener forwards most callbacks to the
 * caller's listener; when an ad loads, it also calls show and writes the ad title into the
 * holder's title view. onRewardFinish and onAdShowFailed are not forwarded.
 */
package com.quavafen.wallpaper.utils;

import android.app.Activity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavafen.wallpaper.R;
import com.xmiles.sceneadsdk.ad.data.result.AdData;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;
import com.xmiles.sceneadsdk.core.AdListener;

public class ThemeAdController extends AdController {
    private BaseViewHolder holder;

    private boolean armed = false;
    private boolean reported = false;

    public ThemeAdController(
        Activity activity,
        String adPosFeedAbRequestId,
        AdContainerConfig config,
        BaseViewHolder holder,
        AdListener listener) {
        super(activity, adPosFeedAbRequestId, config);
        this.holder = holder;
        setAdListener(wrapListener(listener));
    }

    @Override
    public void show() {
        // Only the second call shows the ad. Call 1 only sets armed; call 2 finds armed true and
        // reported false, shows and sets reported; call 3 and later do nothing. So if the host
        // calls show once before the ad loads, the call from onAdLoaded is the one that displays
        // it.
        if (armed && !reported) {
            super.show();
            reported = true;
        }
        armed = true;
    }

    private AdListener wrapListener(AdListener delegate) {
        return new AdListener() {
            @Override
            public void onRewardFinish() {
                // do nothing
            }

            @Override
            public void onAdLoaded() {
                delegate.onAdLoaded();
                ThemeAdController.this.show();

                AdData adData = ThemeAdController.this.getAdData();
                // 有广告数据时设置标题
                if (adData != null) {
                    // The title is written only when getAdData returns data after loading;
                    // otherwise the view keeps its earlier text.
                    holder.setText(R.id.item_advertisement_title, adData.getTitle());
                }
            }

            @Override
            public void onAdFailed(String reason) {
                delegate.onAdFailed(reason);
            }

            @Override
            public void onAdShowed() {
                delegate.onAdShowed();
            }

            @Override
            public void onStimulateSuccess() {
                delegate.onStimulateSuccess();
            }

            @Override
            public void onAdClosed() {
                delegate.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                delegate.onAdClicked();
            }

            @Override
            public void onVideoFinish() {
                delegate.onVideoFinish();
            }

            @Override
            public void onSkippedVideo() {
                delegate.onSkippedVideo();
            }

            @Override
            public void onAdShowFailed() {
                // do nothing
            }

        };
    }
}
