package com.quavafen.weather.module.mineSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quavafen.stepaward.business.account.AccountManager;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.core.AdHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingMineFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the Settings tab for a signed-in user. */
    private static SettingMineFragment signedInTab() {
        AccountManager.saveToken(RuntimeEnvironment.getApplication(), "token-1");
        AdHelper.setAccessToken("token-1");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingMineFragment fragment = new SettingMineFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Taps the account row and confirms the sign-out. */
    private static void confirmSignOut(SettingMineFragment fragment) {
        fragment.onClick(fragment.getView().findViewById(R.id.activity_wechat_login));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The Settings tab's rows (the debug row only in debug builds); signed in, the account row
     *  signs out on the server after a confirmation. */
    @Test
    public void accountRowSignsOutAfterConfirming() throws Exception {
        SettingMineFragment fragment = signedInTab();
        View root = fragment.getView();
        assertEquals(View.GONE, root.findViewById(R.id.activity_setting_debug_info).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.activity_setting_user_protocol).getVisibility());

        confirmSignOut(fragment);
        backend.await(() -> !AccountManager.isLoggedIn(RuntimeEnvironment.getApplication()));
        // The ad SDK hears of it through SdkInitializer's login listener.
        assertEquals("", AdHelper.getAccessToken());
    }

    /** Closing the tab while the sign-out is on its way still signs out. */
    @Test
    public void signsOutWhenTheTabClosesBeforeTheAnswer() throws Exception {
        SettingMineFragment fragment = signedInTab();
        confirmSignOut(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        backend.await(() -> !AccountManager.isLoggedIn(RuntimeEnvironment.getApplication()));
    }
}
