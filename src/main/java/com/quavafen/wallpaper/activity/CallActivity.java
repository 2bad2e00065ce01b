/*
 * Runs the call screen. It picks a dial or in-call fragment from the intent extras, counts call
 * seconds on a main-thread Handler, and reacts to EventBus messages that set the number or end the
 * call. While the call goes on and the screen is stopped, it shows a floating overlay and a
 * notification, and the timer refreshes both each second. onResume, finish and onDestroy remove
 * them again through clearCallUi. The proximity sensor switches a screen-off wake lock on and off,
 * and the end event opens CallEndedActivity when at least one second was counted.
 */
package com.quavafen.wallpaper.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telecom.Call;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.quavafen.stepaward.base.statusbar.StatusBarHelper;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.utils.DeviceUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.PhoneSelectAdapter;
import com.quavafen.wallpaper.call.CallManager;
import com.quavafen.wallpaper.call.CallWindowManager;
import com.quavafen.wallpaper.fragment.DialFragment;
import com.quavafen.wallpaper.fragment.InCallFragment;
import com.quavafen.wallpaper.model.bean.CallEndedData;
import com.quavafen.wallpaper.widgets.InCallFloatView;
import com.quavafen.wallpaper.widgets.InCallNotification;
import com.xmiles.sceneadsdk.event.EventMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallActivity extends WallpaperBaseActivity implements SensorEventListener {
    private final String className = getClass().getSimpleName();
    private NotificationManager notificationManager;
    private Notification notification;
    private Runnable timerRunnable;
    /**
     * Seconds counted since startTimer reset it; the timer runnable raises it by one per tick, and
     * the end event reports it as the call time.
     */
    private int elapsedSeconds;
    /**
     * Last "mm:ss" string built by the timer; it stays null until the first tick, so a
     * notification shown earlier has no content text.
     */
    private String durationText;
    private Handler handler = new Handler();
    private InCallNotification notificationHelper;
    /**
     * Set only by the end event, so onStop stops putting up the overlay and notification after the
     * call is over.
     */
    private boolean callEnded;
    /**
     * Set in finish and cleared in onResume; it keeps onStop from showing the overlay while the
     * activity is closing.
     */
    private boolean activityFinished;
    /**
     * Overlay shown over other apps while this screen is stopped; null whenever it is not attached
     * to the WindowManager.
     */
    private InCallFloatView floatView;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PowerManager powerManager;
    /**
     * Proximity wake lock; onSensorChanged acquires and releases it, and onDestroy releases it if
     * it is still held.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On the vivo X9, when the permission check does not return 3, only FLAG_TURN_SCREEN_ON is
        // added; every other case also shows the window over the lock screen.
        if (DeviceUtils.isVivo() && Build.MODEL.equals("vivo X9") && PermissionChecker2.getPermissionState(getApplicationContext(), 32, 4) != 3) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // The window flags are added before super.onCreate, and dismissLoading runs after EventBus
        // registration, so the chosen fragment is in place and events posted from then on reach
        // onCallEvent.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        dismissLoading();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            // The lock is only created here; nothing holds it until the sensor reports a near
            // reading.
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, className);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    protected void initView() {
        StatusBarHelper.setLightStatusBar(this, false);
        // The notification's custom views are built once here; the timer and the number event
        // update them, and showNotification attaches them.
        notificationHelper = new InCallNotification(new RemoteViews(getPackageName(), R.layout.notification_layout), this);
        // Hides the call window kept by CallWindowManager so that it does not show on top of this
        // activity.
        CallWindowManager.getInstance(this).hide();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        clearCallUi();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Nulling the handler after removeCallbacksAndMessages(null) means no pending timer tick
        // can run against this destroyed activity.
        handler = null;
        wakeLock = null;
        powerManager = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before dismissLoading, which reads getIntent() to choose the
        // fragment.
        setIntent(intent);
        dismissLoading();
    }

    /**
     * Shows the call fragment that matches the extras of the current intent.
     */
    private void dismissLoading() {
        Intent intent = getIntent();
        // The extras are checked in order: "state", "select", "ring", "dial". Only the first one
        // present is used, and an intent with none of them changes nothing.
        if (intent.hasExtra("state")) {
            // Only the "state" case starts the call timer; the other cases leave elapsedSeconds as
            // it was.
            startTimer();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_call_container, new DialFragment(), "dial").commitAllowingStateLoss();
        } else if (intent.hasExtra("select")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_call_container, new DialFragment(), "dial").commitAllowingStateLoss();
            // The "select" case also opens the phone-account picker on top of the dial fragment.
            hideLoadingDialog();
        } else if (intent.hasExtra("ring")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_call_container, new InCallFragment(), "incall").commitAllowingStateLoss();

        } else if (intent.hasExtra("dial")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_call_container, new DialFragment(), "dial").commitAllowingStateLoss();
        }
    }

    /**
     * Lets the user choose the phone account for the current call.
     */
    @TargetApi(23)
    private void hideLoadingDialog() {
        TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        // Without READ_PHONE_STATE the method returns before any dialog is built, so no account
        // list is read.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        // The dialog cannot be cancelled by back or an outside touch, so it closes only through an
        // account choice or the cancel button.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_phone_select, null);
        RecyclerView rv = dialogView.findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(this));
        PhoneSelectAdapter adapter = new PhoneSelectAdapter(phoneAccountHandleList, this);
        // The index refers to the same list given to the adapter. The handle goes to the active
        // call with setDefault true, so the telecom system may keep it as the default account.
        adapter.setOnPhoneSelectListener(index -> {
            PhoneAccountHandle phoneAccountHandle = phoneAccountHandleList.get(index);
            CallManager.getInstance().getActiveCall().phoneAccountSelected(phoneAccountHandle, true);
            bottomSheetDialog.dismiss();
        });
        rv.setAdapter(adapter);
        TextView btnCancel = dialogView.findViewById(R.id.btn_cancel);
        // Cancel hangs up through CallManager and closes this activity before dismissing the
        // dialog.
        btnCancel.setOnClickListener((v) -> {
            CallManager.getInstance().hangup();
            finish();
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            // Event 8 carries the phone number in its content. The state label depends on whether
            // CallManager reports STATE_RINGING, and the overlay shows the same label if it
            // exists.
            case 8:
                notificationHelper.setNumberText(eventMessage.getContent());
                notificationHelper.setStateText(CallManager.getInstance().getState() == Call.STATE_RINGING ? "来电中" : "拨号中");
                if (floatView != null) {
                    floatView.setTimeText(CallManager.getInstance().getState() == Call.STATE_RINGING ? "来电中" : "拨号中");
                }
                break;
            // Event 3 ends the call. callEnded is set first so the onStop that follows finish()
            // does not show the overlay again.
            case 3:
                callEnded = true;
                CallManager.getInstance().setCallTime(elapsedSeconds);
                // A call that never got a timer tick opens no summary. For example, elapsedSeconds
                // 75 passes 75000 milliseconds to CallEndedActivity.
                if (elapsedSeconds > 0) {
                    CallEndedActivity.start(Utils.getApp(), new CallEndedData(CallManager.getInstance().getPhoneNumber(), elapsedSeconds * 1000));
                }
                clearCallUi();
                finish();
                CallWindowManager.getInstance(getApplicationContext()).hide();
                break;
        }
    }

    /**
     * Restarts counting from zero and posts event 21 with "00:00" straight away; the first
     * increment comes one second later.
     */
    private void startTimer() {
        elapsedSeconds = 0;
        EventBus.getDefault().post(new EventMessage(21, "00:00"));
        if (timerRunnable == null) {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    elapsedSeconds++;
                    int seconds = elapsedSeconds % 60;
                    int minutes = elapsedSeconds / 60;
                    // Minutes are not wrapped at 60. For example, 75 seconds gives minutes 1 and
                    // seconds 15, so "01:15"; 6000 seconds gives "100:00".
                    durationText = (minutes > 9 ? minutes : "0" + minutes) + ":" + (seconds > 9 ? seconds : "0" + seconds);
                    EventBus.getDefault().post(new EventMessage(21, durationText));
                    notificationHelper.setTimeText(durationText);
                    refreshNotification();
                    if (floatView != null) {
                        floatView.setTimeText(durationText);
                    }
                    // The runnable posts itself again each time, so it keeps ticking every second
                    // until its callbacks are removed.
                    handler.postDelayed(this, 1000);
                }
            };
        }
        // Removing pending callbacks before posting keeps a second startTimer call from running
        // two ticking chains at once.
        handler.removeCallbacks(timerRunnable);
        handler.postDelayed(timerRunnable, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so the back key does not close the call screen.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The overlay and notification appear only while the call is still live and the activity
        // is merely in the background.
        if (!callEnded && !activityFinished && !isDestroyed() && !isFinishing()) {
            showFloatView();
            showNotification();
        }

    }

    private void showFloatView() {
        // Guard against adding a second overlay when onStop runs again before the first overlay
        // was removed.
        if (floatView != null) {
            return;
        }
        floatView = new InCallFloatView(this);
        floatView.setTimeText(CallManager.getInstance().getState() == Call.STATE_RINGING ? "来电中" : "拨号中");
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY for windows over other apps; older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // NOT_TOUCH_MODAL with NOT_FOCUSABLE lets touches and key input outside the small overlay
        // reach the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.END | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The click handler needs this WindowManager to remove the same view it was added to.
        floatView.setOnClickListener(v -> onFloatClicked(windowManager, v));
        windowManager.addView(floatView, params);
    }

    private void onFloatClicked(WindowManager windowManager, View v) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The overlay is removed and its field cleared before the activity is restarted, so
        // onResume's clearCallUi finds nothing left to remove.
        windowManager.removeView(floatView);
        floatView = null;
        Intent intent = new Intent(this, CallActivity.class);
        startActivity(intent);
    }

    /**
     * Re-posts the notification under id 1001 so the RemoteViews text set by the timer shows up;
     * it does nothing until showNotification has built one.
     */
    private void refreshNotification() {
        if (notificationManager == null || notification == null) {
            return;
        }
        notificationManager.notify(1001, notification);
    }

    private void showNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // The channel id is the package name, and the same id is created as a channel below on API
        // 26 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName());
        Intent nfIntent = new Intent(this, CallActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back the running CallActivity through onNewIntent
        // instead of stacking a new copy.
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, nfIntent, 0);
        builder.setContentTitle("正在通话")
                .setContentText(durationText)//文本内容
                .setContentIntent(contentIntent)
                .setCustomContentView(notificationHelper.getRemoteViews())
                .setPriority(3)
                .setChannelId(getPackageName())
                .setTicker("正在通话中")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL) //使用默认的声音、震动、闪光
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName(), getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notification = builder.build();
        // With FLAG_AUTO_CANCEL, tapping the notification removes it as it opens the call screen.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(1001, notification);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the foreground clears the finished mark and removes the overlay and
        // notification, since the full screen is visible again.
        activityFinished = false;
        clearCallUi();
        if (proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    /**
     * Notification id 1001 is the same one used by showNotification and refreshNotification. Both
     * parts are skipped when their fields are null, so repeated calls are harmless.
     */
    private void clearCallUi() {
        if (notification != null) {
            notificationManager.cancel(1001);
            notification = null;
        }
        if (floatView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The mark is set after super.finish(), so the onStop that follows sees it and does not
        // bring the overlay back.
        activityFinished = true;
        clearCallUi();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (wakeLock == null || event.values == null || event.values.length == 0) {
            return;
        }
        // A reading of exactly 0.0 counts as near. The lock, which turns the screen off while
        // held, is taken with a 600000 ms timeout; any other reading releases it.
        if (event.values[0] == 0.0) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            }
        } else {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
