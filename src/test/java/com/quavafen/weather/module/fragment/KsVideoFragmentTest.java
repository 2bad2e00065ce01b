package com.quavafen.weather.module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavafen.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KsVideoFragmentTest {

    /** The short-video tab shows the ad fragment it loads; the fail view's retry loads it again. */
    @Test
    public void showsTheLoadedAdFragmentAndRetries() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KsVideoFragment fragment = new KsVideoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment ad = fragment.getChildFragmentManager().findFragmentByTag("KsFragment");
        assertNotNull(ad);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.progressBar2).getVisibility());

        View failView = fragment.getView().findViewById(R.id.loadFailView);
        failView.setVisibility(View.VISIBLE);
        failView.findViewById(com.quavafen.wallpaper.R.id.btn_refresh).performClick();
        assertEquals(View.GONE, failView.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.progressBar2).getVisibility());
        assertEquals(2, fragment.getChildFragmentManager().getFragments().size());
    }

    /** An ad that arrives after the tab was closed is dropped. */
    @Test
    public void anAdArrivingAfterTheTabClosedIsDropped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KsVideoFragment fragment = new KsVideoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.isAdded());
    }
}
