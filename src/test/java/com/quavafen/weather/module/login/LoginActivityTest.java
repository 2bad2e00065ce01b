package com.quavafen.weather.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.account.AccountManager;
import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.api.UserApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.R;
import com.quavafen.weather.module.mineSetting.SettingMineFragment;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xmiles.sceneadsdk.core.AdHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
        ARouter.init(app);
        AccountManager.saveToken(app, "");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logged out, the Settings tab's WeChat row opens the login page; a cancelled sign-in stays there, one account logs straight in. */
    @Test
    public void oneDeviceLogsInKeepsTheTokenAndCloses() throws Exception {
        SettingMineFragment tab = new SettingMineFragment();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.activity_wechat_login).performClick();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        UMShareAPI.get(app).setCancelNextAuth(true);
        page.findViewById(R.id.btn_wechat_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountManager.isLoggedIn(app) || page.isFinishing());

        page.findViewById(R.id.btn_wechat_login).performClick();
        backend.await(page::isFinishing);
        assertTrue(AccountManager.isLoggedIn(app));
        assertEquals(3, events.get(0).getCode());
        assertEquals(AccountManager.getToken(app), ((LoginResultBean) events.get(0).getPayload()).getToken());
        assertEquals(AccountManager.getToken(app), AdHelper.getAccessToken());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** A WeChat id used on two phones opens the account chooser; the chosen account's token is kept. */
    @Test
    public void severalDevicesLetTheUserChooseTheAccount() throws Exception {
        String openid = profile().get("openid");
        String second = null;
        for (String phone : new String[]{"phone-1", "phone-2"}) {
            second = loginOn(phone, openid);
        }
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();

        page.findViewById(R.id.btn_wechat_login).performClick();
        backend.await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SelectDeviceActivity.requestCode, chooser.requestCode);
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class, chooser.intent).setup().get();
        assertEquals("Android phone-2", ((TextView) select.findViewById(R.id.tv_device_two)).getText().toString());
        select.findViewById(R.id.rl_two).performClick();
        select.findViewById(R.id.btn_confirm).performClick();
        backend.await(select::isFinishing);
        assertEquals(second, AccountManager.getToken(app));
        assertEquals(3, events.get(0).getCode());

        shadowOf(page).receiveResult(chooser.intent, shadowOf(select).getResultCode(), null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    private Map<String, String> profile() throws Exception {
        final Object[] answer = new Object[1];
        UMShareAPI.get(app).getPlatformInfo(null, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                answer[0] = data;
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
        backend.await(() -> answer[0] != null);
        @SuppressWarnings("unchecked")
        Map<String, String> data = (Map<String, String>) answer[0];
        return data;
    }

    /** Signs the WeChat id in on another phone, as that phone's app would, and returns its token. */
    private String loginOn(String phone, String openid) throws Exception {
        String own = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, phone);
        final Object[] answer = new Object[1];
        new UserApi(app).login(new JSONObject().put("data", new JSONObject().put("loginType", 1).put("wxOpenid", openid)),
                new NetworkResultHelper<LoginResultBean>() {
                    @Override
                    public void onSuccess(LoginResultBean data) {
                        answer[0] = data.getToken();
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        answer[0] = error;
                    }
                });
        backend.await(() -> answer[0] != null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, own);
        return (String) answer[0];
    }
}
