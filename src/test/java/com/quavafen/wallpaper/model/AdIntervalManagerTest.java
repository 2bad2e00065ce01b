package com.quavafen.wallpaper.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stubserver.BackendRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdIntervalManagerTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // the rule of an earlier test's application
        Field instance = AdIntervalManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        AppFlag.setEnabled(true);
    }

    @Test
    public void showsAdsByTheServersIntervals() throws InterruptedException {
        AdIntervalManager ads = AdIntervalManager.getInstance(RuntimeEnvironment.getApplication());
        backend.await(() -> ads.getConfig().getMaterialPage() == 4);
        AppFlag.setEnabled(false);

        // callSet -2: every call; lockSet 0: never; desktopSet 2: every second time
        boolean desktop = ads.shouldShowOnDesktop();
        for (int i = 0; i < 3; i++) {
            assertTrue(ads.shouldShowOnCall());
            assertFalse(ads.shouldShowOnLockScreen());
            assertEquals(desktop, ads.shouldShowOnDesktop());
            ads.incrementCallCount();
            ads.incrementLockScreenCount();
            ads.incrementDesktopCount();
            desktop = !desktop;
        }

        AppFlag.setEnabled(true);
        assertFalse(ads.shouldShowOnCall());
    }
}
