package com.quavafen.weather.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.account.AccountManager;
import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.wallpaper.utils.BoxStoreHolder;
import com.quavafen.wallpaper.utils.SettingStore;
import com.quavafen.weather.R;
import com.quavafen.weather.module.floatwindow.FloatWindowManager;
import com.quavafen.weather.module.mine.MineFragment;
import com.xmiles.sceneadsdk.core.AdHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final List<LoginEvent> events = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        BoxStoreHolder.init(app);
        ARouter.init(app);
        AppFlag.setEnabled(false);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppFlag.setEnabled(true);
        FloatWindowManager.INSTANCE.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Mine tab's gear opens the settings page; logged in, its WeChat row asks first, then unbinds. */
    @Test
    public void wechatRowUnbindsAfterConfirming() throws Exception {
        AccountManager.saveToken(app, "token-1");
        MineFragment tab = new MineFragment();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.activity_wechat_login).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.await(() -> !events.isEmpty());
        assertFalse(AccountManager.isLoggedIn(app));
        assertEquals(4, events.get(0).getCode());
        assertEquals("取消绑定成功", ShadowToast.getTextOfLatestToast());
    }

    /** The switch rows: call show off after confirming and on again with contacts granted; lock; float window after the overlay grant. */
    @Test
    public void switchRowsTurnCallShowLockAndFloatWindow() throws Exception {
        SettingsUtils.setCallShowEnabled(true);
        SettingStore.setLockEnabled(false);
        FloatWindowManager.INSTANCE.setSwitchEnabled(false);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity page = controller.get();
        Switch call = page.findViewById(R.id.switch_call);
        assertTrue(call.isChecked());

        page.findViewById(R.id.activity_setting_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("check_close_callshow");
        confirm.getDialog().findViewById(R.id.btn_sure).performClick();
        assertFalse(call.isChecked());
        assertFalse(SettingsUtils.isCallShowEnabled());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        page.findViewById(R.id.activity_setting_call).performClick();
        backend.await(call::isChecked);
        assertTrue(SettingsUtils.isCallShowEnabled());

        page.findViewById(R.id.activity_setting_lock).performClick();
        assertTrue(((Switch) page.findViewById(R.id.switch_lock)).isChecked());
        assertTrue(SettingStore.isLockEnabled());
        assertTrue(AdHelper.getLockScreenState());

        ShadowSettings.setCanDrawOverlays(false);
        page.findViewById(R.id.activity_setting_float_window).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertTrue(((Switch) page.findViewById(R.id.switch_float_window)).isChecked());
        assertTrue(FloatWindowManager.INSTANCE.isSwitchEnabled());
    }

    /** The calendar row confirms, then removes the reminders the app added under the server's texts. */
    @Test
    public void calendarRowDeletesTheAppsReminders() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();

        page.findViewById(R.id.activity_calendar_question).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        backend.await(() -> "日历提醒已删除".equals(ShadowToast.getTextOfLatestToast()));
        List<String> deleted = new ArrayList<>();
        for (ShadowContentResolver.DeleteStatement statement : shadowOf(app.getContentResolver()).getDeleteStatements()) {
            deleted.add(statement.getSelectionArgs()[0]);
        }
        assertTrue(deleted.contains("今日天气已更新，打开天气星看看"));
        assertTrue(deleted.contains("明天天气已更新，打开天气星看看"));
    }

    /** A denied contacts permission leaves call show off (it used to be turned on anyway). */
    @Test
    public void deniedContactsKeepCallShowOff() {
        SettingsUtils.setCallShowEnabled(false);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();

        page.findViewById(R.id.activity_setting_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment request = page.getFragmentManager().findFragmentByTag("RxPermissions");
        request.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(((Switch) page.findViewById(R.id.switch_call)).isChecked());
        assertFalse(SettingsUtils.isCallShowEnabled());
    }
}
