package com.quavafen.weather.module.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.base.utils.DeviceInfoUtil;
import com.quavafen.stepaward.business.channel.ChannelReader;
import com.quavafen.stepaward.business.debug.DebugConfig;
import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.weather.R;
import com.quavafen.weather.application.DefaultInitializer;
import com.quavafen.weather.module.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TestSettingActivityTest {

    /** Shown in debug builds, the settings page's debug row opens the debug page; it saves a numeric channel and a device id, which are read back after reload (the requests carry that device id) and at the next start; a non-numeric channel is refused; reset drops them. */
    @Test
    public void saveKeepsChannelAndDeviceIdAndRefusesALetteredChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        ARouter.init(app);
        DebugConfig.setDebug(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        DebugConfig.setDebug(false);
        settings.findViewById(R.id.activity_setting_debug_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSettingActivity page = Robolectric.buildActivity(TestSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        EditText channel = page.findViewById(R.id.et_setting_channel);
        EditText device = page.findViewById(R.id.et_setting_device);

        channel.setText("12a");
        device.setText("phone-7");
        page.findViewById(R.id.btn_test_info_save).performClick();
        assertEquals("渠道只能是数字", ShadowToast.getTextOfLatestToast());
        DebugConfig.reload();
        assertEquals("", ChannelReader.getChannelId(app));

        shadowOf(Looper.getMainLooper()).idle();
        channel.setText("88");
        page.findViewById(R.id.btn_test_info_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("88", ChannelReader.getChannelId(app));
        assertEquals("phone-7", DeviceInfoUtil.getDeviceId(app));
        assertEquals("phone-7", AgreementLoader.getParams(app).getString("deviceId"));

        // The next start reads them back; the reset dialog drops them.
        ReflectionHelpers.setStaticField(DebugConfig.class, "channel", null);
        new DefaultInitializer(app).initialize();
        assertEquals("88", ChannelReader.getChannelId(app));
        page.findViewById(R.id.btn_test_info_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ChannelReader.getChannelId(app));
        assertNotEquals("phone-7", DeviceInfoUtil.getDeviceId(app));
    }
}
