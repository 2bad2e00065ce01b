package com.quavafen.weather.module.mineSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quavafen.stepaward.business.account.AccountManager;
import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.core.AdHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingMineFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final List<LoginEvent> events = new ArrayList<>();

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event);
    }

    /** Logged in, the Settings tab's WeChat row asks first, then logs out: token cleared, LoginEvent(4) clears the ad SDK's token. */
    @Test
    public void wechatRowLogsOutAfterConfirming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.saveToken(app, "token-1");
        AdHelper.setAccessToken("token-1");
        EventBus.getDefault().register(this);
        SettingMineFragment tab = new SettingMineFragment();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, tab).commitNow();

        tab.getView().findViewById(R.id.activity_wechat_login).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.await(() -> !events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertFalse(AccountManager.isLoggedIn(app));
        assertEquals(4, events.get(0).getCode());
        assertEquals("", AdHelper.getAccessToken());
    }
}
