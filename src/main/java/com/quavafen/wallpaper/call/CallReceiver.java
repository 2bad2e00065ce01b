/*
 * Tracks the phone's call state to drive the floating call window. On its first relevant broadcast
 * the receiver gets the CallWindowManager and the TelephonyManager, then registers one static
 * PhoneStateListener. That listener shows the window while ringing and hides it when the line goes
 * off-hook. When the line goes idle it may show an after-call panel with the number and the call
 * duration. All state is held in static fields, so it is shared by every receiver instance and
 * carries over between broadcasts in the same process. The listener is registered only after both
 * callRecorder and telephonyManager are set.
 */
package com.quavafen.wallpaper.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telecom.Call;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.quavafen.stepaward.business.utils.DeviceUtils;

public class CallReceiver extends BroadcastReceiver {

    public static final String ACTION_LAUNCH = "com.quavafen.weather.intent.action.LAUNCH";
    public static final String ACTION_CALL_IN = "com.quavafen.weather.intent.action.CALL_IN";
    private static final String TAG = CallReceiver.class.getSimpleName();

    /**
     * Set on the first relevant broadcast. A non-null value also marks that the listener is
     * already registered, so registration happens once per process.
     */
    private static TelephonyManager telephonyManager;

    private static CallWindowManager callRecorder;

    /**
     * Set when the current call rings, either by the listener or directly by an ACTION_CALL_IN
     * broadcast.
     */
    private static boolean ringing;
    /**
     * Set when the line goes off-hook. Together with ringing it marks an incoming call that was
     * picked up.
     */
    private static boolean answered;
    /**
     * The last state acted on. It starts at 0, which equals CALL_STATE_IDLE, so an idle report
     * before any call is ignored.
     */
    private static int lastCallState;
    /**
     * Wall-clock time of the most recent off-hook transition, used for the duration shown after
     * hang-up.
     */
    private static long callStartTime;
    /**
     * The last non-empty number taken from a broadcast extra, used whenever the listener callback
     * receives an empty number.
     */
    private static String incomingNumber;

    // 监听电话状态
    private static PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Runs on each call-state change once onReceive has registered it. The number argument is
        // used only for display.
        @Override
        public void onCallStateChanged(int state, String number) {
            super.onCallStateChanged(state, number);

            if (!TextUtils.isEmpty(number)) {
                // Spaces are removed so the number has the same form CallView compares against.
                number = number.replace(" ", "");
            }

            // 已有通话由应用接管时不再处理，除非来电由悬浮窗展示
            if (CallManager.getInstance().getActiveCall() != null && !DeviceUtils.shouldUseCallWindow()) {
                return;
            }

            // The state is read back from TelephonyManager instead of taken from the callback
            // argument. It is then compared with lastCallState, so repeated reports of the same
            // state are dropped.
            int stateNow = telephonyManager.getCallState();

            Log.d(TAG, "state = " + stateNow + ", phone = " + number);

            if (lastCallState == stateNow) {
                return;
            }
            lastCallState = stateNow;

            switch (stateNow) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    // 挂断
                    Log.d(TAG, "挂断");

                    // The flags belong to the call that just ended, so they are cleared on every
                    // hang-up.
                    boolean rang = ringing;
                    // Copies are taken first because the early return below must still leave both
                    // flags cleared for the next call.
                    boolean wasAnswered = answered;
                    ringing = false;
                    answered = false;

                    // Continues only when CallManager holds Call.STATE_RINGING. CallService stores
                    // that value for a ringing new call and on every call removal.
                    if (CallManager.getInstance().getState() != Call.STATE_RINGING) {
                        return;
                    }

                    callRecorder.hide();

                    // The after-call panel shows only for a call that both rang and was answered.
                    // The duration is measured from the off-hook time.
                    if (rang && wasAnswered) {
                        // Example: off-hook at 10000 ms and idle at 75000 ms passes 65000 ms as
                        // the duration. An empty callback number falls back to incomingNumber.
                        callRecorder.showIdle(
                                TextUtils.isEmpty(number) ? incomingNumber : number,
                                System.currentTimeMillis() - callStartTime
                        );
                    }
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    // 响铃
                    Log.d(TAG, "响铃");

                    // Marks the call as rung, so a later off-hook followed by idle counts as an
                    // answered incoming call.
                    ringing = true;
                    callRecorder.show(
                            TextUtils.isEmpty(number) ? incomingNumber : number
                    );
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    // 接听或拨打
                    Log.d(TAG, "接听或拨打");

                    // An outgoing call also goes off-hook, but it has no prior ring, so rang stays
                    // false and no panel follows.
                    answered = true;
                    // Reset at each off-hook, so the duration counts from the most recent one.
                    callStartTime = System.currentTimeMillis();
                    callRecorder.hide();
                    break;
                }
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        Log.d(TAG, "action = " + action);

        // Boot, launch and outgoing-call broadcasts are ignored completely. They neither record a
        // number nor register the listener.
        if (TextUtils.equals(Intent.ACTION_BOOT_COMPLETED, action)
                || TextUtils.equals(ACTION_LAUNCH, action)
                || TextUtils.equals(Intent.ACTION_NEW_OUTGOING_CALL, action)) {
            return;
        }

        // CallService sends this for a ringing call when the floating window is used. The ring
        // flag is set here because, on the first such broadcast, the listener is registered only
        // afterwards, below.
        if (TextUtils.equals(ACTION_CALL_IN, action)) {
            ringing = true;
            // 获取callRecorder实例
            if (callRecorder == null) {
                callRecorder = CallWindowManager.getInstance(context);
            }
            // 获取电话状态管理器
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // 监听电话状态
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else {
            // Any other action is read for EXTRA_INCOMING_NUMBER. An empty value keeps the
            // previously stored number.
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            Log.d(TAG, "number = " + number);

            if (!TextUtils.isEmpty(number)) {
                incomingNumber = number;
            }

            // 获取callRecorder实例
            if (callRecorder == null) {
                callRecorder = CallWindowManager.getInstance(context);
            }
            // 获取电话状态管理器
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // 监听电话状态
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

}
