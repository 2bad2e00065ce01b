/*
 * Hosts one ad inside the container from its layout: attachActivity stores the activity and at
 * once starts loading through an AdController. When the ad loads, the listener shows it and makes
 * this view visible. A failure only logs and reports false, and leaves visibility as it was.
 * Clicks on the ad are passed on to the Runnable given to setOnClick.
 */
package com.quavafen.wallpaper.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.quavafen.stepaward.business.widgets.BaseView;
import com.quavafen.wallpaper.R;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;

public class AdView extends BaseView {

    private static final String TAG = "AdView";

    private static final int AD_TYPE = 1;

    private Activity mActivity;

    private NativeADDataRef mNativeAdData;

    private NativeAD mNativeAd;

    private ImageView mAdImageView;

    private Button mActionButton;

    /**
     * Optional click callback; while it is null, ad clicks are ignored.
     */
    private Runnable mOnClickListener;

    private FrameLayout mAdContainer;

    private AdController adController;

    public void setOnClick(Runnable onClick) {
        mOnClickListener = onClick;
    }

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loading starts here, so initView must already have assigned mAdContainer; otherwise a null
     * container is passed to the ad config.
     */
    public void attachActivity(Activity activity) {
        mActivity = activity;

        loadAd();

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_callended_ad;
    }

    @Override
    public void initView() {
        mAdContainer = findViewById(R.id.dialog_ad);
    }

    private void loadAd() {
        AdContainerConfig adParamData = new AdContainerConfig();
        adParamData.setAdContainer(mAdContainer);
        adController = new AdController(mActivity, "191", adParamData, new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("SuccessfulSetupDialog", "onAdLoaded");
                // The ad is shown only once it has loaded, and the view is made visible right
                // after, so it does not appear empty.
                adController.show();
                setVisibility(VISIBLE);
                setCSAppSceneAdResult(true);
            }

            @Override
            public void onAdFailed(String s) {
                super.onAdFailed(s);
                Log.i("SuccessfulSetupDialog", "onAdFailed");
                setCSAppSceneAdResult(false);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Log.i("SuccessfulSetupDialog", "onAdShowed");
                onAdShown();
            }

            @Override
            public void onAdClicked() {
                // Unlike the other callbacks, this one does not call super; it only passes the
                // click on.
                notifyClick();
            }
        });
        // load runs after adController is assigned, because onAdLoaded reads that field to call
        // show.
        adController.load();
    }

    private void notifyClick() {
        if(mOnClickListener != null) {
            mOnClickListener.run();
        }
    }

    private void onAdShown() {
    }

    private void setCSAppSceneAdResult(boolean result) {
    }
}
