/*
 * Hosts a step page made of a child web fragment inside a pull-to-refresh layout plus one ad slot,
 * and keeps StepManager and StepPrefs in step with the fragment's lifecycle. The web fragment and
 * ad are set up only once the view exists and the page is visible, whether visibility arrives
 * through setUserVisibleHint or is already true in onActivityCreated. Pause and resume flip
 * StepPrefs' paused flag, and a return from pause triggers a re-sync. Two EventBus subscriptions,
 * registered in onCreate and dropped in onDestroy, react to step-mode flags and to page-height
 * reports.
 */
package com.quavafen.weather.module.steppage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quavafen.stepaward.business.event.DownloadInfo;
import com.quavafen.stepaward.business.event.FlagEvent;
import com.quavafen.stepaward.business.fragment.AppWebFragment;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.manager.step.StepHelper;
import com.quavafen.weather.R;
import com.quavafen.weather.module.step.StepManager;
import com.quavafen.weather.module.step.StepPrefs;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;
import com.xmiles.sceneadsdk.utils.statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepFragment extends BaseFragment {


    private SmartRefreshLayout refreshLayout;

    private FrameLayout stepContainer;

    private AppWebFragment webFragment;

    /**
     * Web page URL read from the key_tab_url argument; it stays null when the fragment has no
     * arguments at all.
     */
    private String tabUrl;


    /**
     * True only between onPause and the next onResume, so the first resume after onCreate, which
     * already synced, does not sync again.
     */
    private boolean paused2 = false;

    /**
     * Set in onCreateView; visibility callbacks that arrive earlier are ignored until then.
     */
    private boolean viewReady = false;
    /**
     * Ad controller, built once by showAd, then destroyed and cleared in onDestroy.
     */
    private AdController stepPresenter = null;
    private AdContainerConfig adManager = null;
    private FrameLayout adContainer;


    @Override
    public boolean useLazyLoad() {
        return false;
    }


    /**
     * Passed to the web fragment as its refresh-finish listener, so a reload started by
     * pull-to-refresh ends the spinner.
     */
    private void finishRefresh() {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh(true);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabUrl = getArguments().getString("key_tab_url", "");
        }
        // Must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        StepManager.getInstance(getActivity()).syncSteps();

        StepPrefs.init(getActivity());
    }


    @Override
    public void initData() {
        // Dereferences refreshLayout directly, so it relies on onCreateView having already run.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (webFragment != null) {
                    webFragment.reload();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        // showAd hands this config, which holds the ad container, to the AdController it builds.
        adManager = new AdContainerConfig();
        adManager.setContainer(adContainer);
    }

    private void addWebFragment() {
        // The null check keeps repeated visibility callbacks from adding a second child fragment.
        if (webFragment == null) {
            webFragment = AppWebFragment.newInstance(tabUrl, false);
            // commitAllowingStateLoss avoids the exception a plain commit throws after the host's
            // state has been saved.
            getChildFragmentManager().beginTransaction().add(R.id.step_fr_container, webFragment).commitAllowingStateLoss();
            webFragment.setRefreshFinishListener(this::finishRefresh);
        }
    }
    private void showAd() {

        if (null == stepPresenter && getActivity() != null) {
            stepPresenter = new AdController(getActivity(), "258", adManager, new AdListener() {
                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onAdLoaded() {
                    if (null != adContainer) {
                        // Clears whatever the container holds before showing the newly loaded ad.
                        adContainer.removeAllViews();
                    }
                    stepPresenter.show();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdShowed() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onStimulateSuccess() {
                    super.onStimulateSuccess();
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();

                }
            });
        }

        if (null != stepPresenter) {
            // load runs on every call, so each time the page becomes visible a fresh ad is
            // requested.
            stepPresenter.load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarHelper.setTranslucentStatusBar(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_step, container, false);
        viewReady = true;
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        stepContainer = rootView.findViewById(R.id.step_fr_container);
        adContainer = rootView.findViewById(R.id.ad_layout);
        loadOnce();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a page that is already visible when its view is built, since an earlier
        // setUserVisibleHint call found viewReady false.
        if (getUserVisibleHint() && viewReady) {
            addWebFragment();
            showAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StepPrefs.setPaused(getActivity(), false);
        if (paused2) {
            paused2 = false;
            StepManager.getInstance(getActivity()).syncSteps();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused2 = true;
        StepPrefs.setPaused(getActivity(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        StepPrefs.setPaused(getActivity(), true);
        StepHelper.release();
        if (null != stepPresenter) {
            stepPresenter.destroy();
            stepPresenter = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can arrive before or after the view exists; only a call with viewReady true
        // sets the page up.
        if (isVisibleToUser && viewReady) {
            addWebFragment();
            showAd();
        }
        // The hint is forwarded in both directions, so the web fragment also learns when it is
        // hidden.
        if (null != webFragment) {
            webFragment.setUserVisibleHint(isVisibleToUser);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStepTypeEvent(FlagEvent flag) {
        if (null == getActivity()) {
            return;
        }
        if (null == flag) {
            return;
        }
        // A change is acted on only when the stored enabled state differs: stored false with an
        // event carrying true marks the step mode changed, unpauses and re-syncs, while a matching
        // event just rewrites the same value.
        if (StepPrefs.isStepEnabled(getActivity()) != flag.isEnabled()) {
            StepPrefs.setStepChanged(getActivity(), true);
            StepPrefs.setPaused(getActivity(), false);
            StepManager.getInstance(getActivity()).syncSteps();
        }
        StepPrefs.setStepEnabled(getActivity(), flag.isEnabled());
    }

    // resizes the web container to the page height reported in dp
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAppWebPageHeightEvent(DownloadInfo info) {
        if (null == getActivity()) {
            return;
        }
        if (null == stepContainer) {
            return;
        }
        if (null == info) {
            return;
        }
        ViewGroup.LayoutParams frameParams = stepContainer.getLayoutParams();
        float density = getActivity().getResources().getDisplayMetrics().density;
        // Converts dp to pixels with truncation: a reported 500 at a density of 2.75 gives 1375
        // px.
        int height = (int) (info.getProgress() * density);
        frameParams.height = height;
        stepContainer.setLayoutParams(frameParams);

    }

}
