package com.quavafen.weather.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavafen.calendar.CalendarFragment;
import com.quavafen.stepaward.business.constants.AppConfig;
import com.quavafen.stepaward.business.event.TrackedValue;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.scene.guide.GuideRewardState;
import com.quavafen.stepaward.business.utils.PreferenceStore;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.wallpaper.fragment.IndexPageFragment;
import com.quavafen.weather.R;
import com.quavafen.weather.module.dialog.protocol.ProtocolDialog;
import com.quavafen.weather.module.lauch.LaunchActivity;
import com.quavafen.weather.module.lauch.LaunchAdActivity;
import com.quavafen.weather.module.main.bean.MainTabBean;
import com.quavafen.weather.module.main.model.MainCache;
import com.quavafen.weather.module.main.view.MainTabView;
import com.quavafen.weather.module.mine.MineFragment;
import com.quavafen.weather.module.mineSetting.SettingMineFragment;
import com.quavafen.weather.module.weather.WeatherFragment;
import com.quavafen.weather.module.weather.dialog.WeatherWarnDialog;
import com.test.rommatch.util.PermissionUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<MainActivity> controller;

    /** Main screens left open would still take the startup events of the next test. */
    @After
    public void closeMainScreen() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
    }

    /** The launcher opens the main screen; returns it once the server's tabs are in. */
    private ActivityController<MainActivity> launch() throws InterruptedException {
        LaunchActivity.shouldLaunch = true; // a pull-back in another test may have left it off
        ActivityController<LaunchActivity> launcher = Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        launcher.pause().stop().destroy();
        MainTabView tabs = controller.get().findViewById(R.id.main_tablayout);
        backend.await(() -> tabs.getTabCount() > 0);
        return controller;
    }

    private Dialog protocolDialog() throws InterruptedException {
        backend.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProtocolDialog));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProtocolDialog).findFirst().get();
    }

    private static long protocolDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProtocolDialog).count();
    }

    private static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.main_fragment_container);
    }

    /** Server tabs, each with its fragment; the upgrade and protocol dialogs come up, and agreeing stores the agreement. */
    @Test
    public void launcherShowsTheServersTabsAndTheStartupDialogs() throws Exception {
        MainActivity activity = launch().get();
        MainTabView tabs = activity.findViewById(R.id.main_tablayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("我的", ((TextView) tabs.getTabAt(3).getCustomView().findViewById(R.id.tab_name)).getText().toString());
        ViewPager pager = pager(activity);
        assertTrue(activity.getCurrentFragment() instanceof WeatherFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof CalendarFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof IndexPageFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 3) instanceof MineFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 4) instanceof SettingMineFragment);

        Dialog protocol = protocolDialog();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("UpgradeAppDialog"));
        protocol.findViewById(R.id.tv_protocol_agree).performClick();
        assertFalse(protocol.isShowing());
        assertTrue(PreferenceStore.getInstance(activity).getBoolean("protocolDialogAgreeKey", false));
        assertEquals(View.GONE, activity.findViewById(R.id.cover_layout).getVisibility());
    }

    /** "Upgrade now" downloads the new version and tells the apk receiver. */
    @Test
    public void upgradeNowStartsTheDownload() throws Exception {
        MainActivity activity = launch().get();
        backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("UpgradeAppDialog") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("UpgradeAppDialog").getView();
        ((ViewGroup) dialog).getChildAt(2).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "ACTION_START".equals(intent.getAction())));
    }

    /** Refusing the protocol leaves the tabs covered; a tap on the cover asks again. */
    @Test
    public void tabsStayCoveredUntilTheProtocolIsAgreed() throws Exception {
        MainActivity activity = launch().get();
        Dialog protocol = protocolDialog();
        protocol.findViewById(R.id.tv_protocol_disagree).performClick();
        View cover = activity.findViewById(R.id.cover_layout);
        assertEquals(View.VISIBLE, cover.getVisibility());
        activity.onClick(cover);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
    }

    /** Once agreed, a start shows the splash ad, which closes after it, and asks nothing. */
    @Test
    public void anAgreedUserGetsTheSplashAdAndNoProtocol() throws Exception {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("protocolDialogAgreeKey", true).commit();
        MainActivity activity = launch().get();
        View splash = activity.findViewById(R.id.activity_main_startupview);
        backend.await(() -> splash.getVisibility() == View.GONE);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.view_main_startup_ad)).getChildCount());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProtocolDialog));
    }

    /** Without the server, the tabs of the last answer are shown. */
    @Test
    public void cachedTabsWhenTheServerFails() throws Exception {
        new MainCache(RuntimeEnvironment.getApplication()).saveTabs(
                "[{\"id\":3,\"type\":1,\"index\":0,\"title\":\"我的\",\"iconUnSelect\":\"a#b\"}]");
        AppConfig.setServerHost("http://127.0.0.1:1/");
        MainActivity activity = launch().get();
        assertEquals(1, ((MainTabView) activity.findViewById(R.id.main_tablayout)).getTabCount());
        assertTrue(activity.getCurrentFragment() instanceof MineFragment);
    }

    /** A route with a tab id selects that tab; a push extra shows the weather warning. */
    @Test
    public void routeSelectsItsTabAndAPushShowsTheWarning() throws Exception {
        ActivityController<MainActivity> controller = launch();
        controller.newIntent(new Intent(controller.get(), MainActivity.class).putExtra("tabId", 8));
        assertEquals(4, pager(controller.get()).getCurrentItem());

        controller.newIntent(new Intent(controller.get(), MainActivity.class)
                .putExtra("NTeRQWvye18AkPd6G", "warn?warnLevel=2&name=暴雨&info=注意防范"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WeatherWarnDialog);
    }

    /** The push's warning shows once, though startup events come after it. */
    @Test
    public void aPushWarningShowsOnce() throws Exception {
        ActivityController<MainActivity> controller = launch();
        controller.newIntent(new Intent(controller.get(), MainActivity.class)
                .putExtra("NTeRQWvye18AkPd6G", "warn?warnLevel=2&name=暴雨&info=注意防范"));
        controller.get().setTabsEnabled(true);
        controller.get().setTabsEnabled(true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WeatherWarnDialog).count());
    }

    /** Tabs shown again (the cache's, then the server's) open past a leading scene tab by one. */
    @Test
    public void tabsShownAgainSkipOnlyTheLeadingSceneTab() throws Exception {
        MainActivity activity = launch().get();
        String tabs = "[{\"id\":5,\"type\":1,\"index\":0},{\"id\":0,\"type\":1,\"index\":1},{\"id\":3,\"type\":1,\"index\":2}]";
        activity.showTabs(com.alibaba.fastjson.JSON.parseArray(tabs, MainTabBean.class), true);
        activity.showTabs(com.alibaba.fastjson.JSON.parseArray(tabs, MainTabBean.class), false);
        assertEquals(1, pager(activity).getCurrentItem());
    }

    /** Back lands in finish() (Robolectric's Activity.onBackPressed skips it): the first only
     *  warns, a second within 2 s exits. */
    @Test
    public void backTwiceExits() throws Exception {
        MainActivity activity = launch().get();
        protocolDialog();
        activity.finish();
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(activity.isFinishing());
        activity.finish();
        assertTrue(activity.isFinishing());
    }

    /** A back press does not mark the page as exiting, so later presenter answers still land. */
    @Test
    public void aBackPressKeepsThePageAnswering() throws Exception {
        MainActivity activity = launch().get();
        protocolDialog();
        activity.onBackPressed();
        activity.setTabsEnabled(false);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover_layout).getVisibility());
    }

    /** Leaving the app and coming back opens the return splash. */
    @Test
    public void returningToTheAppOpensTheSplashAd() throws Exception {
        // A return in an earlier test opened a splash that no one closed there.
        com.quavafen.stepaward.business.utils.AdConfig.isLaunchAdShowing = false;
        ActivityController<MainActivity> controller = launch();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        controller.pause().stop();
        controller.restart().resume();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchAdActivity.class.getName(), next.getComponent().getClassName());
        LaunchAdActivity splash = Robolectric.buildActivity(LaunchAdActivity.class, next).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertFalse(com.quavafen.stepaward.business.utils.AdConfig.isLaunchAdShowing);
    }

    /** A TrackedValue past 8 stops at the protocol step (it asks again) until the user agrees;
     *  then it goes on to the new-user guide (7). */
    @Test
    public void theProtocolStepHoldsBackTheGuideUntilAgreed() throws Exception {
        AppFlag.setEnabled(false); // the guide step acts only with the flag off
        try {
            MainActivity activity = launch().get();
            protocolDialog();
            GuideRewardState.setNewUserGuideShown(false);
            long asked = protocolDialogs();
            org.greenrobot.eventbus.EventBus.getDefault().post(new TrackedValue(10));
            backend.await(() -> protocolDialogs() > asked);
            assertFalse(GuideRewardState.isNewUserGuideShown());

            ShadowDialog.getLatestDialog().findViewById(R.id.tv_protocol_agree).performClick();
            GuideRewardState.setNewUserGuideShown(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new TrackedValue(10));
            assertTrue(GuideRewardState.isNewUserGuideShown());
            assertEquals(asked + 1, protocolDialogs());
        } finally {
            AppFlag.setEnabled(true);
        }
    }

    /** The server's calendar reminders ask for the calendar permission; returns the reminders
     *  added once the user gives this answer. */
    private List<String> remindersAddedOn(int answer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(List.of(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{1L}});
        shadowOf(app.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        launch();
        Intent[] ask = new Intent[1];
        backend.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && PermissionUtil.PermissionActivity.class.getName().equals(next.getComponent().getClassName())) {
                ask[0] = next;
            }
            return ask[0] != null;
        });
        PermissionUtil.PermissionActivity page = Robolectric.buildActivity(PermissionUtil.PermissionActivity.class, ask[0]).setup().get();
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), List.of(asked));
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(asked);
        }
        page.onRequestPermissionsResult(0, asked, new int[]{answer, answer});
        List<String> added = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (CalendarContract.Events.CONTENT_URI.equals(insert.getUri())) {
                added.add(insert.getContentValues().getAsString(CalendarContract.Events.TITLE));
            }
        }
        return added;
    }

    @Test
    public void grantedCalendarPermissionAddsTheServersReminders() throws Exception {
        assertEquals(List.of("今日天气已更新，打开天气星看看", "明天天气已更新，打开天气星看看"),
                remindersAddedOn(PackageManager.PERMISSION_GRANTED));
    }

    @Test
    public void deniedCalendarPermissionAddsNoReminder() throws Exception {
        assertTrue(remindersAddedOn(PackageManager.PERMISSION_DENIED).isEmpty());
    }

    /** On a later start the reminders set before are left as they are. */
    @Test
    public void aLaterStartKeepsTheReminders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        new MainCache(app).setNeedCalendarDialog(false);
        launch();
        // The calendar answer leaves no other trace, so the looper runs on for a while.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(shadowOf(app.getContentResolver()).getDeleteStatements().isEmpty());
    }

    /** Once the screen is destroyed, its presenter drops the tabs answer still on its way. */
    @Test
    public void aTabsAnswerAfterDestroyIsDropped() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        PagerAdapter pages = pager(activity).getAdapter();
        MainCache cache = new MainCache(activity);
        cache.saveTabs("");
        activity.onClick(activity.findViewById(R.id.no_network_retry_view));
        controller.pause().stop().destroy();
        backend.await(() -> !cache.getCachedTabs().isEmpty());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertSame(pages, pager(activity).getAdapter());
    }
}
