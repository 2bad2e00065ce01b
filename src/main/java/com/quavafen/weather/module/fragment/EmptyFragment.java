/*
 * Placeholder tab fragment that adds no content beyond the base class's view and reports a
 * page_view event with its tab name, taken from the key_tab_name argument, on every resume.
 */
package com.quavafen.weather.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.statistics.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyFragment extends BaseFragment {

    private String tabName;

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments tabName stays null, which reportPageView sends as an empty page_name.
        if (getArguments() != null) {
            tabName = getArguments().getString("key_tab_name", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on each resume, so returning to the tab reports again.
        reportPageView(tabName);
    }

    private void reportPageView(String pageName) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("page_name", pageName == null ? "" : pageName);
        } catch (JSONException e) {
        }
        // Sent even if put failed, in which case the event has no page_name.
        EventTracker.track("page_view", ja);
    }
}
