package com.quavafen.weather.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.constants.AppConfig;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.api.UserApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.web.CommonWebViewActivity;
import com.quavafen.weather.module.mine.bean.UserStatusInfoBean;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.R;
import com.quavafen.weather.module.setting.AboutUsActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private MineFragment open(ActivityController<FragmentActivity> controller) {
        MineFragment fragment = new MineFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The switches show the server's state; a tap is stored there and read back on the next start. */
    @Test
    public void switchesAreStoredOnTheServer() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MineFragment fragment = open(controller);
        Switch notification = fragment.getView().findViewById(R.id.switch2);
        backend.await(notification::isChecked);
        notification.toggle();
        fragment.onClickItem(notification);
        shadowOf(Looper.getMainLooper()).idle();

        UserStatusInfoBean[] stored = new UserStatusInfoBean[1];
        new UserApi(fragment.getContext()).queryWeatherUser(new JSONObject(), new NetworkResultHelper<UserStatusInfoBean>() {
            @Override
            public void onSuccess(UserStatusInfoBean data) {
                stored[0] = data;
            }

            @Override
            public void onFail(CommonServerError error) {
            }
        });
        backend.await(() -> stored[0] != null);
        assertEquals(0, stored[0].getInformStatu());
        assertEquals(1, stored[0].getWarnStatu());
    }

    /** A tap the server does not take is rolled back. */
    @Test
    public void aFailedTapIsRolledBack() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MineFragment fragment = open(controller);
        Switch alert = fragment.getView().findViewById(R.id.switch1);
        backend.await(alert::isChecked);
        AppConfig.setServerHost("http://127.0.0.1:1/");
        alert.toggle();
        fragment.onClickItem(alert);
        assertFalse(alert.isChecked());
        backend.await(alert::isChecked);
        assertTrue(alert.isChecked());
    }

    /** Taps a row of the tab and returns the page it starts through the router. */
    private Intent tapRow(int rowId) {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        open(Robolectric.buildActivity(FragmentActivity.class).setup()).getView().findViewById(rowId).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The feedback row opens the common web page, titled by the row, loading the feedback address. */
    @Test
    public void feedbackRowOpensTheWebPage() {
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, tapRow(R.id.item3)).setup().get();

        assertEquals("意见反馈", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(AppConfig.serverHost + "scenead_frontend_service/common?funid=11&appid=1",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** The about row opens the about page with the app's version. */
    @Test
    public void aboutRowOpensTheAboutPage() {
        Intent started = tapRow(R.id.item4);
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, started).setup().get();

        assertEquals("V1.1.7", ((TextView) page.findViewById(R.id.tv_version)).getText().toString());
    }
}
