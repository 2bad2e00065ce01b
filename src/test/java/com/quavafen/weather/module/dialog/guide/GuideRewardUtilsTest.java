package com.quavafen.weather.module.dialog.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavafen.weather.module.dialog.guide.start.GuideRewardStartDialog;
import com.quavafen.weather.module.lauch.LaunchActivity;
import com.quavafen.stubserver.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideRewardUtilsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The app left for five minutes with the new-user intro open is brought back with a toast; back in time, it is not. */
    @Test
    public void fiveMinutesAwayMidGuideBringsTheAppBack() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<GuideRewardStartDialog> intro = Robolectric.buildActivity(GuideRewardStartDialog.class,
                new Intent(app, GuideRewardStartDialog.class).putExtra("reward", "0.3")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();

        intro.pause().stop();
        intro.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertFalse(launched(app));

        intro.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(launched(app));
        assertFalse(LaunchActivity.shouldLaunch);
        assertEquals("请领取8.8元新人奖励", ShadowToast.getTextOfLatestToast());
    }

    /** Whether the app's launcher was started (a return to the app also starts its splash ad). */
    private static boolean launched(Application app) {
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (LaunchActivity.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
