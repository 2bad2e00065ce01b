/*
 * Base fragment that tracks its lifecycle in flags and reports page views to two analytics
 * services. Resume and pause flip the paused flag and open or close a MobclickAgent page under
 * pageName. onCreate reads the tab title and URL from the arguments, and these feed both the
 * screen URL and the tracked properties. Subclasses run initData through loadOnce, which the
 * loaded and destroyed flags guard. Subclasses can also opt into EventBus registration, which
 * onCreate and onDestroy pair.
 */
package com.quavafen.stepaward.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackFragmentAppViewScreen;
import com.quavafen.stepaward.business.activity.SourcePageTracker;
import com.quavafen.stepaward.business.constants.AppConfig;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础Fragment
 */
@SensorsDataTrackFragmentAppViewScreen
public abstract class BaseFragment extends Fragment implements ScreenAutoTracker {

    /**
     * Defaults to the concrete subclass's full name, because getClass runs on the actual instance;
     * onResume and onPause must see the same value so the page start and end match.
     */
    protected String pageName = getClass().getName();
    /**
     * Filled from the key_tab_url argument; when non-empty it takes precedence over the title in
     * getScreenUrl.
     */
    String url;
    String title;
    /**
     * Set first in onDestroy and never cleared, so loadOnce does nothing afterwards.
     */
    protected boolean destroyed;
    protected boolean paused;
    protected boolean loaded;
    protected boolean userHidden;

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();

        paused = false;

        MobclickAgent.onPageStart(pageName);

        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;

        MobclickAgent.onPageEnd(pageName);
    }

    public void markVisible() {
        userHidden = false;
    }

    /**
     * 标记为不可视页面
     */
    public void markHidden() {
        userHidden = true;
    }

    public void markHiddenAgain() {
        userHidden = true;
    }

    public void onSizeChanged(int w, int h) {
    }

    public void onNewIntent(Intent intent) {

    }

    public void onTabChanged(int index) {
    }

    /**
     * Runs initData at most once per instance. The flag is set only after initData returns, so an
     * exception inside it leaves loaded false and a later call tries again.
     */
    public void loadOnce() {
        if (loaded || destroyed) {
            return;
        }

        initData();
        loaded = true;
    }

    public abstract boolean useLazyLoad();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments();

        // Must pair with the unregister in onDestroy, so needsEventBus has to give the same answer
        // both times, or the fragment stays registered after destruction.
        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Without arguments, title and url stay null, which getScreenUrl treats as empty.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("key_tab_name");
            url = bundle.getString("key_tab_url");
        }
    }

    /**
     * 当前页面是否需要EventBus
     */
    protected boolean needsEventBus() {
        return false;
    }

    public void onRefresh2() {
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$url", getScreenUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isUserHidden() {
        return userHidden;
    }

    public void setUserHidden(boolean userHidden) {
        this.userHidden = userHidden;
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    public void onFirstShow() {
    }

    @Override
    public String getScreenUrl() {
        StringBuilder pageUrl = new StringBuilder(String.format("xmaili%s://", AppConfig.channelName));
        if (!TextUtils.isEmpty(url)) {
            pageUrl.append(String.format("page_url=%s", url));
        } else if (!TextUtils.isEmpty(title)) {
            pageUrl.append(String.format("page_title=%s", title));
        }

        return pageUrl.toString();
    }

    /**
     * Returns null whenever getView is null, such as before the view is created, so callers must
     * check.
     */
    public <T extends View> T findView(@IdRes int id) {
        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public JSONObject getTrackProperties() {
        // Any failure while building yields null rather than a partial object; a null title makes
        // put drop the $title key.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("$title", title)
                    .put("source_page", SourcePageTracker.getInstance().getSourcePage());
        } catch (Exception e) {
            return null;
        }

        return jsonObject;
    }

    public String getTitle2() {
        return this.title;
    }

    /**
     * Subclass data load, reached here only through loadOnce, which blocks repeats and calls after
     * destruction.
     */
    public abstract void initData();

    public boolean isTrackable() {
        return true;
    }
}
