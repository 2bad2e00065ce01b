/*
 * Splash screen view that, once inflated from XML, requests a splash ad into its container, starts
 * a StartupPresenter and reports a view event. Ad callbacks, a 10-second load timeout and
 * lifecycle events all lead into dismiss. dismiss hides the view, clears the Activity's fullscreen
 * flag and notifies the FinishLaunchCallback at most once. After an ad click, the screen closes
 * either when the host is still resumed one second later or on the next ON_RESUME, tracked through
 * pendingFinish and resumed. The context must be an Activity.
 */
package com.quavafen.weather.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.weather.R;
import com.quavafen.weather.module.main.presenter.StartupPresenter;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdController;
import com.xmiles.sceneadsdk.core.AdParams;
import com.xmiles.sceneadsdk.statistics.StatisticsManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页相关View
 *
 */

public class StartupView extends RelativeLayout implements LifecycleEventObserver, StartupListener {

    // 广告加载超时时间，10秒
    private static final int adTimeoutMs = 10*1000;

    // 广告加载完成后等待展示的时长，6秒
    private static final int adResumeDelayMs = 6*1000;

    // 短延迟，1.5秒
    private static final int shortDelayMs = 1500;

    // 延迟，1秒
    private static final int tinyDelayMs = 1000;

    private TextView          adTagView;
    private AdController      adController;
    private FinishLaunchCallback finishCallback;
    private FrameLayout       adContainer, adCover;
    /**
     * Set by onAdShowed and checked 6 seconds after the ad loads to decide whether to give up on
     * it.
     */
    private boolean           adShown;
    /**
     * Set by the first onAdResumeFinish after a click; the next call dismisses the splash.
     */
    private boolean           pendingFinish          = false;
    /**
     * Set only in onAdClicked; while true, onVideoFinished leaves the splash open.
     */
    private boolean           adLoaded               = false;
    private boolean           resumed                = false; // 标识是否处于前台运行状态
    /**
     * Set when the ad loads; the 10-second timeout dismisses only while this is still false.
     */
    private volatile boolean  adReady                = false; // 标识广告资源可展示
    /**
     * Guards finishCallback so it fires once, even though dismiss can be reached from several
     * paths.
     */
    private boolean           finished               = false;

    private StartupPresenter startupPresenter;

    public StartupView(Context context) {
        super(context);
        initView();
    }

    public StartupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StartupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The constructors inflate the child layout; the child views are looked up later in
        // onFinishInflate.
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_startup, this, true);
    }

    @Override
    protected void onFinishInflate() {
        // bindViews must run before startPresenter, because loadAd passes adContainer to AdParams.
        super.onFinishInflate();
        bindViews();
        startPresenter();
    }

    private void startPresenter() {
        // The ad request starts before the presenter, and the presenter receives this view.
        loadAd();

        startupPresenter = new StartupPresenter(getContext(), this);
        startupPresenter.start();

        // 启动页展示埋点
        post(StartupView::trackStartupShown);
    }

    private static void trackStartupShown() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data_name", "启动页展示");
            EventTracker.track("app_data_base", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        setClickable(true);
        adContainer = findViewById(R.id.view_main_startup_ad);
        adCover = findViewById(R.id.fl_main_startup_ad_cover);
        adCover.setOnClickListener(StartupView::onCoverClick);
        adTagView = findViewById(R.id.view_main_startup_ad_tag);
        adTagView.setOnClickListener(this::onAdTagClick);
    }

    @SensorsDataInstrumented
    private static void onCoverClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAdTagClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 启动过程统计
     */
    public void trackLaunch() {
        // Posting runs the report in a later message on the UI thread, not inside the caller.
        post(this::reportLaunchEvent);
    }

    /**
     * 上报启动事件
     */
    private void reportLaunchEvent() {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("sa_page", "启动页");

            StatisticsManager.getInstance(getContext()).track("SA_Launch", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开屏广告
     */
    private void loadAd() {
        AdParams adConfig = new AdParams();
        adConfig.setContainer(adContainer);
        // The context is cast to Activity, so the view must be created with an Activity context.
        adController = new AdController((Activity) getContext(), "20",
                adConfig, new AdListener() {
            @Override
            public void onAdShowed() {
                adShown = true;
            }

            @Override
            public void onAdFailed(String msg) {
                // 加载失败后延迟1.5秒进入首页
                postDelayed(this::dismissAfterError, shortDelayMs);
            }

            @Override
            public void onAdClosed() {
                dismiss();
            }

            @Override
            public void onAdLoaded() {
                // Marks the ad as ready so onAdTimeout will not dismiss, shows it, then arms a
                // 6-second fallback in case onAdShowed never fires.
                adReady = true;
                if (adController != null) {
                    adController.show();
                }
                // 6秒后如果广告仍未展示，直接进入首页
                postDelayed(this::dismissIfNotAdShown, adResumeDelayMs);
            }

            private void dismissIfNotAdShown() {
                if (!adShown) {
                    dismiss();
                }
            }

            private void dismissAfterError() {
                dismiss();
            }

            @Override
            public void onAdClicked() {
                // A click sets pendingFinish through onAdResumeFinish, and one second later the
                // splash closes if the host is still resumed. Example: the user clicks, the host
                // pauses, the user returns, and ON_RESUME sees pendingFinish and dismisses.
                adLoaded = true;
                onAdResumeFinish();
                postDelayed(this::dismissIfResumed, tinyDelayMs);
            }

            private void dismissIfResumed() {
                if (resumed) {
                    dismiss();
                }
            }

            @Override
            public void onAdShowFailed() {
                // 延迟1.5秒后关闭启动页
                postDelayed(this::dismissAfterShortDelay, shortDelayMs);
            }

            private void dismissAfterShortDelay() {
                dismiss();
            }

            @Override
            public void onVideoFinished() {
                // Without a click, the splash closes when the video ends; after a click, the
                // resume logic decides instead.
                if (!adLoaded) {
                    dismiss();
                }
            }
        });

        adController.load();

        // 10-second guard posted on the container: if onAdLoaded has not fired by then, the splash
        // closes without an ad.
        adContainer.postDelayed(this::onAdTimeout, adTimeoutMs);
    }

    private void onAdTimeout() {
        // Skipped once the controller has been destroyed on detach.
        if (!adReady && adController != null) {
            dismiss();
        }
    }

    private void dismiss() {
        // Hiding and clearing fullscreen happen on every call. Only the callback is limited to
        // once, and if no callback is set yet, finished stays false so a later call can still
        // notify.
        setVisibility(GONE);
        if (finishCallback != null && !finished) {
            finishCallback.onFinishLaunch();
            finished = true;
        }
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * 第一次调用只做标记，再次调用时关闭启动页
     */
    private void onAdResumeFinish() {
        if(pendingFinish) {
            dismiss();
        } else {
            pendingFinish = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys the ad and drops the presenter reference; onAdTimeout checks adController for
        // null afterwards.
        if (adController != null) {
            adController.destroy();
            adController = null;
        }
        startupPresenter = null;
    }

    public void setOnFinishLaunchCallback(FinishLaunchCallback callback) {
        finishCallback = callback;
    }

    @Override
    public void hideAdCover() {
        if (adCover != null) {
            adCover.setVisibility(GONE);
        }
    }

    @Override
    public void dismissStartup() {
        dismiss();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event.equals(Lifecycle.Event.ON_RESUME)) {
            // After an ad click, returning to the foreground closes the splash; resumed feeds the
            // one-second check posted in onAdClicked.
            if (pendingFinish) {
                onAdResumeFinish();
            }
            resumed = true;
        }
        if (event.equals(Lifecycle.Event.ON_PAUSE)) {
            resumed = false;
        }
    }
}
