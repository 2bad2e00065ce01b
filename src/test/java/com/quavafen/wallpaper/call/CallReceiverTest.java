package com.quavafen.wallpaper.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.CallEndedActivity;
import com.quavafen.wallpaper.utils.BoxStoreHolder;
import com.quavafen.wallpaper.utils.ThemeSettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The call show when the app is not the default dialer: PHONE_STATE broadcasts drive it. */
@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {
    private static final String NUMBER = "13800138000";
    private Application app;

    @Before
    public void setUp() {
        CallTestSupport.resetCallState();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.ANSWER_PHONE_CALLS);
        ContextUtils.init(app);
        BoxStoreHolder.init(app);
        SettingsUtils.setCallShowEnabled(true);
        ThemeData theme = new ThemeData();
        theme.setId("7");
        theme.setType(ThemeData.TYPE_PICTURE);
        theme.setCurrentTheme(true);
        theme.setImageDownloadSuccess(true);
        ThemeSettingManager.saveThemeToBox(theme);
    }

    private void phoneState(int state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER);
        app.sendBroadcast(intent);
        CallTestSupport.idle();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, NUMBER);
        CallTestSupport.idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingShowsTheThemedOverlayWhichAnswersOnceOnATap() throws InterruptedException {
        phoneState(TelephonyManager.CALL_STATE_RINGING);

        View overlay = CallTestSupport.windows(app).get(0);
        assertTrue(overlay instanceof CallView);
        assertEquals(NUMBER, text(overlay, R.id.tv_phone_number));
        assertEquals("未知来电", text(overlay, R.id.tv_contact_name));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.iv_wallpaper).getVisibility());
        for (int i = 0; i < 100 && overlay.findViewById(R.id.tv_phone_area).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
        }
        assertEquals("北京 北京", text(overlay, R.id.tv_phone_area));

        // A touch-down alone acts on nothing; a tap on accept answers and closes the overlay.
        long now = SystemClock.uptimeMillis();
        overlay.findViewById(R.id.btn_reject).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(1, CallTestSupport.windows(app).size());
        overlay.findViewById(R.id.btn_accept).performClick();
        assertTrue(CallTestSupport.windows(app).isEmpty());
    }

    @Test
    public void anAnsweredCallEndsWithOneAfterCallPanel() {
        phoneState(TelephonyManager.CALL_STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        phoneState(TelephonyManager.CALL_STATE_IDLE);

        List<Intent> panels = CallTestSupport.panelsStarted(app);
        assertEquals(1, panels.size());
        Intent started = panels.get(0);
        CallEndedActivity panel = Robolectric.buildActivity(CallEndedActivity.class, started).setup().get();
        View idle = panel.findViewById(R.id.activity_call_ended_idleview);
        assertEquals(NUMBER, text(idle, R.id.tv_phone_number));
        assertEquals("通话 00:00", text(idle, R.id.tv_call_time));
        CallTestSupport.idle();
        assertEquals(View.VISIBLE, idle.findViewById(R.id.fry_ad_AdView).getVisibility());

        idle.findViewById(R.id.btn_call).performClick();
        Intent callBack = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, callBack.getAction());
        assertEquals(Uri.parse("tel:" + NUMBER), callBack.getData());
        idle.findViewById(R.id.btn_sms).performClick();
        assertEquals(Uri.parse("smsto:" + NUMBER), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void aMissedCallLeavesNoAfterCallPanelForTheNextOutgoingCall() {
        phoneState(TelephonyManager.CALL_STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        phoneState(TelephonyManager.CALL_STATE_IDLE);

        assertTrue(CallTestSupport.panelsStarted(app).isEmpty());
    }
}
