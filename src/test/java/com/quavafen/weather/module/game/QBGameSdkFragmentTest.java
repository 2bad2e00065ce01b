package com.quavafen.weather.module.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.xmiles.sceneadsdk.ad.loader.pipigame.PipiGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QBGameSdkFragmentTest {

    /** The game tab opens the game SDK's page when it is shown, and not while it is off screen. */
    @Test
    public void shownTabOpensTheGamePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QBGameSdkFragment fragment = new QBGameSdkFragment();
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNull(shadowOf(activity).getNextStartedActivity());

        fragment.setUserVisibleHint(true);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PipiGameActivity.class.getName(), started.getComponent().getClassName());
    }
}
