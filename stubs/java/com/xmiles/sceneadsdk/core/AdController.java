// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) ad loader for one ad position. No ad network
// is reached: a load reports loaded and puts an empty placeholder view into the caller's
// container, a show reports shown, then (for an ad without a container, such as a reward video)
// its video end and reward, then closed, so the caller's flow runs on past the ad. A listener
// that takes the loaded ad object gets an empty placeholder fragment. Callbacks arrive on the
// main thread, as the SDK's do. A show puts the placeholder back if the caller cleared its
// container after the load.
package com.xmiles.sceneadsdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xmiles.sceneadsdk.ad.data.result.AdData;
import com.xmiles.sceneadsdk.ad.data.result.FragmentAdResult;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;

public class AdController {

    private final Activity activity;
    private final String positionId;
    private final AdParams params;
    private AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View placeholder;
    private boolean loaded;

    public AdController(Activity activity, String positionId) {
        this(activity, positionId, null, null);
    }

    public AdController(Activity activity, String positionId, AdParams params) {
        this(activity, positionId, params, null);
    }

    public AdController(Activity activity, String positionId, AdParams params, AdListener listener) {
        this.activity = activity;
        this.positionId = positionId;
        this.params = params;
        this.listener = listener;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public String getPositionId() {
        return positionId;
    }

    /** The stand-in loads no ad material, so there is none to describe. */
    public AdData getAdData() {
        return null;
    }

    public void load() {
        handler.post(this::onLoaded);
    }

    private void onLoaded() {
        ViewGroup container = params != null ? params.getContainer() : null;
        if (container != null && placeholder == null) {
            placeholder = new View(activity);
            container.addView(placeholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        loaded = true;
        AdListener l = listener;
        if (l instanceof SimpleAdListener) {
            ((SimpleAdListener) l).onAdLoaded(new FragmentAdResult(new Fragment()));
        }
        if (l != null) {
            l.onAdLoaded();
        }
    }

    public void show() {
        handler.post(() -> {
            AdListener l = listener;
            if (l == null) {
                return;
            }
            if (!loaded) {
                l.onAdShowFailed();
                return;
            }
            ViewGroup container = params != null ? params.getContainer() : null;
            if (container != null && placeholder != null && placeholder.getParent() == null) {
                container.addView(placeholder);
            }
            l.onAdShowed();
            if (container == null) {
                l.onVideoFinish();
                l.onRewardFinish();
                l.onStimulateSuccess();
            }
            l.onAdClosed();
        });
    }

    /** Drops the callbacks still pending. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        cancel();
        if (placeholder != null && placeholder.getParent() instanceof ViewGroup) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        }
        placeholder = null;
        listener = null;
    }
}
