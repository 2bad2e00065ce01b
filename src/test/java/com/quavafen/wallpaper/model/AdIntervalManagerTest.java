package com.quavafen.wallpaper.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stubserver.BackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdIntervalManagerTest {

    @Rule
    public BackendRule backend = new BackendRule();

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
