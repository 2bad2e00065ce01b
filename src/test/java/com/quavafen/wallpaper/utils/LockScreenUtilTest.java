package com.quavafen.wallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.wallpaper.activity.LockScreenActivity;
import com.xmiles.sceneadsdk.core.AdHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LockScreenUtilTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        BoxStoreHolder.init(app);
        // the singleton keeps the application of an earlier test
        Field instance = LockScreenUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ThemeData theme = new ThemeData();
        theme.setId("lock");
        theme.setType(ThemeData.TYPE_PICTURE);
        theme.setImageDownloadSuccess(true);
        theme.setCurrentLockScreen(true);
        ThemeSettingManager.saveTheme(theme);
        LockScreenUtil.getInstance(app).register();
    }

    @After
    public void tearDown() throws Exception {
        LockScreenUtil.unregisterReceivers();
        // the next test's app start would register this singleton again, with this test's last
        // opening, which keeps it from opening the lock screen again within the interval
        Field instance = LockScreenUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The screen event hands its check to a pool thread: waits until it started something or, with
     * the switch off, gave the ads back.
     */
    private Intent screenEvent(String action) throws InterruptedException {
        AdHelper.setEnabled(false);
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication shadow = shadowOf(app);
        for (int i = 0; i < 100 && shadow.peekNextStartedActivity() == null && !AdHelper.isEnabled(); i++) {
            Thread.sleep(20);
        }
        return shadow.getNextStartedActivity();
    }

    @Test
    public void userPresentOpensTheLockScreenOnlyWithTheSwitchOn() throws Exception {
        SettingStore.setLockEnabled(true);
        Intent started = screenEvent(Intent.ACTION_USER_PRESENT);
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        SettingStore.setLockEnabled(false);
        assertNull(screenEvent(Intent.ACTION_USER_PRESENT));
        assertTrue(AdHelper.isEnabled());
    }

    @Test
    public void screenOnWithoutKeyguardOpensTheLockScreen() throws Exception {
        SettingStore.setLockEnabled(true);
        Intent started = screenEvent(Intent.ACTION_SCREEN_ON);
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
    }
}
