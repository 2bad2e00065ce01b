package com.quavafen.stepaward.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.quavafen.stepaward.business.constants.AppConfig;
import com.quavafen.weather.module.fragment.EmptyFragment;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** A tab built with MainPresenter's argument keys is tracked under its url and name. */
    @Test
    public void tabFragmentTracksThePageItWasGiven() throws Exception {
        AppConfig.setChannelName("9");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmptyFragment fragment = new EmptyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_tab_id", 5);
        bundle.putString("key_tab_url", "scene/page5");
        bundle.putString("key_tab_name", "玩一玩");
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("xmaili9://page_url=scene/page5", fragment.getScreenUrl());
        JSONObject properties = fragment.getTrackProperties();
        assertEquals("玩一玩", properties.getString("$title"));
        assertTrue(MobclickAgent.getEvents().contains("page_start:" + EmptyFragment.class.getName()));
    }
}
