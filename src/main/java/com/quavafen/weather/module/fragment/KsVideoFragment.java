/*
 * Tab fragment that loads an ad through AdController and shows the fragment it returns as a child
 * in R.id.fl_fragment. A progress bar covers the load; on failure LoadFailView appears, and its
 * refresh action starts another load. initData wires that retry and makes the first load, and each
 * resume reports a page view with a fixed name.
 */
package com.quavafen.weather.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.wallpaper.widgets.LoadFailView;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.ad.data.result.FragmentAdResult;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.core.AdController;

import org.json.JSONException;
import org.json.JSONObject;

 public class KsVideoFragment extends BaseFragment {

    private LoadFailView loadFailView;
    private ProgressBar progressBar;

    /**
     * A new controller replaces this on every load, including each retry.
     */
    private AdController adController;
    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ks_video, container, false);

        loadFailView = view.findViewById(R.id.loadFailView);
        progressBar = view.findViewById(R.id.progressBar2);

        loadOnce();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initData() {

        // Wired before the first load so any failure can be retried.
        loadFailView.setOnRefreshListener(this::retryLoad);

        loadAd();

    }

    private void retryLoad() {
        loadAd();

        // Restores the loading look while the new request runs.
        progressBar.setVisibility(View.VISIBLE);
        loadFailView.hide();
    }

    private void loadAd() {
        adController = new AdController(getActivity(), "795", null, new SimpleAdListener() {
            @Override
            public void onAdLoaded(Object adObj) {
                // Hidden before the isAdded check, so it also clears when a result is dropped.
                progressBar.setVisibility(View.GONE);
                // A result arriving after detach is ignored, since getChildFragmentManager would
                // then throw IllegalStateException.
                if (!isAdded()) {
                    return;
                }
                // Any result other than FragmentAdResult throws ClassCastException here.
                FragmentAdResult adBean = (FragmentAdResult) adObj;

                getChildFragmentManager().beginTransaction()
                        .add(R.id.fl_fragment, adBean.getFragment(), "KsFragment")
                        .commitAllowingStateLoss();
            }

            @Override
            public void onAdFailed(String str) {
                super.onAdFailed(str);
                // Only the superclass sees the failure reason; the user gets the fail view and its
                // refresh action.
                progressBar.setVisibility(View.GONE);
                loadFailView.setVisibility(View.VISIBLE);
            }
        });
        adController.load();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageView("快手视频");
    }

    private void reportPageView(String pageName) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("page_name", pageName == null ? "" : pageName);
        } catch (JSONException e) {
        }
        EventTracker.track("page_view", ja);
    }
}
