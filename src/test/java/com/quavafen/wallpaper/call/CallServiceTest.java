package com.quavafen.wallpaper.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.ParcelableCall;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.Phone;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.telecom.IInCallAdapter;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.CallActivity;
import com.quavafen.wallpaper.activity.CallEndedActivity;
import com.quavafen.wallpaper.media.VideoPlayer;
import com.quavafen.wallpaper.model.bean.CallEndedData;
import com.quavafen.wallpaper.utils.BoxStoreHolder;
import com.quavafen.wallpaper.utils.ThemeSettingManager;
import com.quavafen.wallpaper.widgets.InCallFloatView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInCallService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The app as the default dialer: the system binds CallService and hands it each call. */
@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
    private static final String NUMBER = "13800138000";
    private Application app;
    private CallService service;
    /** What the screens asked of the call, as the system's in-call adapter received it. */
    private final List<String> toTelecom = new ArrayList<>();
    private final List<CallActivity> screens = new ArrayList<>();

    @Before
    public void setUp() {
        CallTestSupport.resetCallState();
        app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        BoxStoreHolder.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        service = Robolectric.buildService(CallService.class).create().bind().get();
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    List<Object> values = new ArrayList<>(args == null ? List.of() : Arrays.asList(args));
                    values.remove("call1");
                    toTelecom.add(method.getName() + " " + values);
                    return null;
                });
        // What the system does when it hands the bound service its adapter.
        Phone phone = ReflectionHelpers.callConstructor(Phone.class, ClassParameter.from(InCallAdapter.class, new InCallAdapter(adapter)),
                ClassParameter.from(String.class, app.getPackageName()), ClassParameter.from(int.class, 35));
        phone.addListener(ReflectionHelpers.getField(service, "mPhoneListener"));
        ReflectionHelpers.setField(service, "mPhone", phone);
    }

    /** EventBus outlives the test: a screen left on it would take the next test's end of call. */
    @After
    public void leaveTheBus() {
        screens.forEach(EventBus.getDefault()::unregister);
    }

    private ActivityController<CallActivity> open(Intent intent) {
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, intent).setup();
        screens.add(screen.get());
        return screen;
    }

    private void systemCall(int state) {
        ShadowInCallService shadow = Shadow.extract(service);
        shadow.addCall(new ParcelableCall.ParcelableCallBuilder().setId("call1").setState(state)
                .setHandle(Uri.parse("tel:" + NUMBER)).setExtras(new Bundle()).setIntentExtras(new Bundle())
                .setChildCallIds(Collections.emptyList()).setConferenceableCallIds(Collections.emptyList())
                .createParcelableCall());
        CallTestSupport.idle();
    }

    /** Dials out, opens the screen the service starts, and lets the call connect. */
    private ActivityController<CallActivity> connectedCallScreen() {
        systemCall(Call.STATE_DIALING);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertTrue(dial.hasExtra("dial"));
        ActivityController<CallActivity> screen = open(dial);
        systemCall(Call.STATE_ACTIVE);
        Intent active = shadowOf(app).getNextStartedActivity();
        assertTrue(active.getBooleanExtra("state", false));
        screen.newIntent(active);
        CallTestSupport.idle();
        return screen;
    }

    /** Saves a downloaded theme of the type as the current one. */
    private static void saveCurrentTheme(int type) {
        ThemeData theme = new ThemeData();
        theme.setId("7");
        theme.setType(type);
        theme.setCurrentTheme(true);
        theme.setImageDownloadSuccess(true);
        theme.setVideoDownloadSuccess(true);
        ThemeSettingManager.saveThemeToBox(theme);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aConnectedCallShowsNumberAndTimerWhichCountsOnceAfterASecondSwitchToActive() {
        ActivityController<CallActivity> screen = connectedCallScreen();
        View root = screen.get().getWindow().getDecorView();
        assertEquals(NUMBER, text(root, R.id.inCallPhoneNumberTv));
        tick(2);
        assertEquals("00:02", text(root, R.id.inCallTimeTv));

        screen.newIntent(new Intent(app, CallActivity.class).putExtra("state", true));
        CallTestSupport.idle();
        tick(1);
        assertEquals("00:01", text(screen.get().getWindow().getDecorView(), R.id.inCallTimeTv));
    }

    @Test
    public void inCallControlsReachTheCall() {
        View root = connectedCallScreen().get().getWindow().getDecorView();
        RecyclerView menu = root.findViewById(R.id.incallMenuRv);
        menu.getChildAt(0).findViewById(R.id.incallIconIv).performClick();
        menu.getChildAt(2).findViewById(R.id.incallIconIv).performClick();
        menu.getChildAt(4).findViewById(R.id.incallIconIv).performClick();

        menu.getChildAt(1).findViewById(R.id.incallIconIv).performClick();
        CallTestSupport.idle();
        CallKeyItemView five = root.findViewById(R.id.key_five);
        five.setPressed(true);
        five.setPressed(false);
        assertEquals("5", text(root, R.id.edt_input));

        root.findViewById(R.id.inCallActionIv).performClick();
        assertEquals(List.of("mute [true]", "setAudioRoute [8, null]", "holdCall []", "playDtmfTone [5]", "stopDtmfTone []",
                "disconnectCall []"), toTelecom);
    }

    private void phoneState(int state) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, NUMBER);
        CallTestSupport.idle();
    }

    /** The phone-state broadcasts come too; answered in the window and hung up, the call ends in
     *  one after-call panel, the call screen's. */
    @Test
    public void aCallAnsweredInTheWindowEndsInOnePanel() {
        systemCall(Call.STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_RINGING);
        CallTestSupport.windows(app).get(0).findViewById(R.id.btn_accept).performClick();
        systemCall(Call.STATE_ACTIVE);
        open(shadowOf(app).getNextStartedActivity());
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        tick(2);
        systemCall(Call.STATE_DISCONNECTED);
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        List<Intent> panels = CallTestSupport.panelsStarted(app);
        assertEquals(1, panels.size());
        assertEquals(2000, ((CallEndedData) panels.get(0).getParcelableExtra("data1")).getDuration());
    }

    @Test
    public void aRingingCallGoesToTheThemedWindowOnDevicesThatUseItAndPlaysTheThemesVideo() {
        saveCurrentTheme(ThemeData.TYPE_VIDEO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ThemeSettingManager.themeVideoPath()),
                new ShadowMediaPlayer.MediaInfo(15000, 100));
        systemCall(Call.STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_RINGING);
        CallView overlay = (CallView) CallTestSupport.windows(app).get(0);
        assertEquals(NUMBER, text(overlay, R.id.tv_phone_number));

        // The window's surface coming up starts the video, which plays on once prepared.
        overlay.surfaceChanged(null, 0, 720, 1280);
        tick(1);
        assertTrue(ReflectionHelpers.<VideoPlayer>getField(overlay, "videoPlayer").isPlaying());
    }

    @Test
    public void theRingingScreenBelowAndroidQShowsTheCallersThemeAndRejects() {
        saveCurrentTheme(ThemeData.TYPE_PICTURE);
        systemCall(Call.STATE_RINGING);
        // What CallService starts where no call window is used.
        Intent ring = new Intent(app, CallActivity.class).putExtra("ring", true);
        View root = open(ring).get().getWindow().getDecorView();
        CallTestSupport.idle();

        View themed = root.findViewById(R.id.call_view);
        assertEquals(View.VISIBLE, themed.getVisibility());
        assertEquals(NUMBER, text(themed, R.id.tv_phone_number));
        themed.findViewById(R.id.btn_reject).performClick();
        assertEquals(List.of("disconnectCall []"), toTelecom);
    }

    @Test
    public void aCallWaitingForItsSimIsPlacedOnTheChosenOne() {
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        PhoneAccountHandle sim = new PhoneAccountHandle(new ComponentName(app, CallService.class), "sim1");
        telecom.registerPhoneAccount(PhoneAccount.builder(sim, "移动").build());
        shadowOf(telecom).enablePhoneAccount(sim, true);
        systemCall(Call.STATE_SELECT_PHONE_ACCOUNT);
        Intent select = shadowOf(app).getNextStartedActivity();
        assertTrue(select.hasExtra("select"));
        open(select);
        CallTestSupport.idle();

        RecyclerView sims = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals("移动", text(sims.getChildAt(0), R.id.tv_phone_type));
        sims.getChildAt(0).performClick();
        assertEquals(List.of("phoneAccountSelected [" + sim + ", true]"), toTelecom);
    }

    @Test
    public void leavingTheScreenShowsNotificationAndBubbleThatActOnTheCall() {
        ActivityController<CallActivity> screen = connectedCallScreen();
        screen.pause().stop();
        tick(1);

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
        View shown = notification.contentView.apply(app, null);
        assertEquals("00:01", text(shown, R.id.incall_time_tv));
        shown.findViewById(R.id.incall_voice_tv).performClick();
        shown.findViewById(R.id.incall_handup_tv).performClick();
        CallTestSupport.idle();
        assertEquals(List.of("setAudioRoute [8, null]", "disconnectCall []"), toTelecom);

        View bubble = CallTestSupport.windows(app).stream().filter(v -> v instanceof InCallFloatView).findFirst().get();
        bubble.performClick();
        assertTrue(CallTestSupport.windows(app).stream().noneMatch(v -> v instanceof InCallFloatView));
        assertEquals(CallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEndOfTheCallClosesTheScreenAndOpensTheAfterCallPanel() {
        ActivityController<CallActivity> screen = connectedCallScreen();
        tick(3);
        systemCall(Call.STATE_DISCONNECTED);

        assertTrue(screen.get().isFinishing());
        Intent panel = shadowOf(app).getNextStartedActivity();
        assertEquals(CallEndedActivity.class.getName(), panel.getComponent().getClassName());
        CallEndedData data = panel.getParcelableExtra("data1");
        assertEquals(NUMBER, data.getNumber());
        assertEquals(3000, data.getDuration());
    }
}
