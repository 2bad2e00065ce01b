/*
 * Process-wide singleton that tracks telecom Call objects and the in-call controls. At
 * construction it picks one answering strategy and one ending strategy by SDK level, and
 * answerCall and endCall just delegate to them. registerCall attaches a shared Call.Callback that
 * opens CallActivity when the call turns active and re-reads caller details on each change,
 * posting the SIM slot and number over EventBus. Mute and speaker go through the CallService
 * passed to setCallService, while hold, DTMF and hangup act on the call returned by getActiveCall.
 * The muted, speakerOn and onHold flags mirror the last applied value, so a request equal to the
 * flag is skipped.
 */
package com.quavafen.wallpaper.call;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.Utils;
import com.quavafen.wallpaper.activity.CallActivity;
import com.quavafen.wallpaper.utils.IntentLauncher;
import com.xmiles.sceneadsdk.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class CallManager {
    private static final String TAG = CallManager.class.getSimpleName();
    private String phoneNumber;
    /**
     * Maps each registered Call to the callback attached to it. getActiveCall reads the key at
     * index 0, so with more than one call the one returned depends on ArrayMap's internal
     * ordering, not on registration order.
     */
    private ArrayMap callCallbacks = new ArrayMap();
    /**
     * Created lazily by the first registerCall and shared by every registered call.
     */
    private Call.Callback callback;
    private long callTime;
    private CallService callService;
    private static CallManager instance;
    /**
     * Starts as ringing; only setState changes it, and the callback below never updates it.
     */
    private int state = Call.STATE_RINGING;
    private CallAnswerer answerer;
    private CallEnder endCaller;
    /**
     * muted, speakerOn and onHold hold the last values applied through their setters; hangup
     * resets all three to false.
     */
    private boolean muted;
    private boolean speakerOn;
    private boolean onHold;
    /**
     * Kept as a string: either the raw "phoneId" extra or "0"/"1" derived from comparing ICCIDs in
     * updatePhoneInfo.
     */
    private String simId;

    private CallManager() {
        // Answering uses TelecomManager from O and a headset-hook media key from Lollipop; below
        // Lollipop the legacy answerer is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            answerer = new TelecomAnswerer();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            answerer = new MediaButtonAnswerer();
        } else {
            answerer = new LegacyCallAnswerer();
        }
        // Ending uses TelecomManager from P; earlier releases go through the telephony binder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            endCaller = new TelecomEndCallHandler();
        } else {
            endCaller = new PhoneServiceEndCallHandler();
        }
    }

    /**
     * Lazily creates the single instance, taking the class lock only while it has not been made
     * yet.
     */
    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 接听来电
     */
    public boolean answerCall(Context context) {
        // The result is whatever the SDK-chosen answerer reports; each strategy class decides when
        // that is false.
        if (answerer != null) {
            return answerer.answer(context);
        }
        return false;
    }

    /**
     * 挂断来电(拨出的电话)
     */
    public boolean endCall(Context context) {
        if (endCaller != null) {
            return endCaller.endCall(context);
        }
        return false;
    }


    /**
     * 注册电话回调监听
     */
    public void registerCall(Call call) {
        // Below M no callback is created, but the call is still stored below with a null value, so
        // getActiveCall still returns it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updatePhoneInfo(call.getDetails());
            // Built once and reused, so every call reports to the same listener and the same
            // updatePhoneInfo target.
            if (callback == null) {
                callback = new Call.Callback() {
                    @Override
                    public void onStateChanged(Call call, int state) {
                        super.onStateChanged(call, state);
                        // Each transition to STATE_ACTIVE launches CallActivity from the
                        // application context with "state" set to true. FLAG_ACTIVITY_NEW_TASK is
                        // required because the launch does not come from an Activity.
                        if (state == Call.STATE_ACTIVE) {
                            Intent intent = new Intent(Utils.getApp(), CallActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("state", true);
                            IntentLauncher.startActivitySafely(Utils.getApp(), intent);
                        }
                    }

                    @Override
                    public void onConnectionEvent(Call call, String event, Bundle extras) {
                        super.onConnectionEvent(call, event, extras);
                    }

                    @Override
                    public void onDetailsChanged(Call call, Call.Details details) {
                        super.onDetailsChanged(call, details);
                        // Caller details can arrive after registration, so each change re-runs the
                        // number and SIM lookup.
                        updatePhoneInfo(details);
                    }
                };
            }
            call.registerCallback(callback);
        }

        // Registering the same call again leaves its map entry unchanged.
        if (!callCallbacks.containsKey(call)) {
            callCallbacks.put(call, callback);
        }
    }

    /**
     * Looks for the caller number in four sources, in this order: the "oi" extra, the
     * "numbermarkinfo_number" intent extra, the call handle, and the gateway's original address.
     * The first non-empty source is stored, posted as event 8 and ends the search. The SIM slot is
     * posted as event 7 on the way, possibly twice.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void updatePhoneInfo(Call.Details details) {
        if (details == null) {
            return;
        }
        //msim nr
        if (details.getExtras() != null) {
            // Concatenating with "" turns a missing key into the text "null", which the next check
            // filters out. For example, with no "phoneId" key simId becomes "null" and no event is
            // posted.
            simId = details.getExtras().get("phoneId") + "";
            if (!"null".equals(simId) && !"".equals(simId)) {
                //发出信息改变的事件
                EventBus.getDefault().post(new EventMessage(7, simId));
            }

            // If no later source sets a number, phoneNumber keeps the text "null" from this
            // concatenation.
            phoneNumber = details.getExtras().get("oi") + "";
            if ("null".equals(phoneNumber) || "".equals(phoneNumber)) {
            } else {
                //发出信息改变的事件
                EventBus.getDefault().post(new EventMessage(8, phoneNumber));
                return;
            }
        }

        if (details.getIntentExtras() != null) {
            SubscriptionManager mSubscriptionManager = SubscriptionManager.from(Utils.getApp());
            if (details.getAccountHandle() != null) {
                // Without READ_PHONE_STATE the slot is not derived and no slot event is posted
                // from this branch.
                if (Utils.getApp().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // Slot "0" is chosen only when slot 0 has an active subscription whose ICCID
                    // equals the account handle id. Every other case, including an empty slot 0,
                    // yields "1".
                    if (mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0) != null && mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0).getIccId().equals(details.getAccountHandle().getId())) {
                        simId = "0";
                    } else {
                        simId = "1";
                    }

                    //发出信息改变的事件
                    EventBus.getDefault().post(new EventMessage(7, simId));
                }
            }
            phoneNumber = details.getIntentExtras().get("numbermarkinfo_number") + "";
            if ("null".equals(phoneNumber) || "".equals(phoneNumber)) {
            } else {
                //发出信息改变的事件
                EventBus.getDefault().post(new EventMessage(8, phoneNumber));
                return;
            }
        }

        // Falls back to the number inside the call handle URI; for example, "tel:123" gives "123".
        if (details.getHandle() != null && details.getHandle().getSchemeSpecificPart() != null) {
            phoneNumber = details.getHandle().getSchemeSpecificPart();
            if (TextUtils.isEmpty(phoneNumber)) {
            } else {
                //发出信息改变的事件
                EventBus.getDefault().post(new EventMessage(8, phoneNumber));
                return;
            }
        }

        // Last resort for calls placed through a gateway: the originally dialed address. Nothing
        // follows it, so no return is needed.
        if (details.getGatewayInfo() != null && details.getGatewayInfo().getOriginalAddress() != null && details.getGatewayInfo().getOriginalAddress().getSchemeSpecificPart() != null) {
            phoneNumber = details.getGatewayInfo().getOriginalAddress().getSchemeSpecificPart();
            if (TextUtils.isEmpty(phoneNumber)) {
            } else {
                //发出信息改变的事件
                EventBus.getDefault().post(new EventMessage(8, phoneNumber));
            }
        }
    }


    /**
     * 取消回调监听
     */
    public void unregisterCall(Call call) {
        // Only tracked calls are detached. Below M the stored callback is null, so only the map
        // entry is dropped.
        if (callCallbacks.containsKey(call)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                call.unregisterCallback((Call.Callback) callCallbacks.get(call));
            }
            callCallbacks.remove(call);
        }
    }

    /**
     * Disconnects the call from getActiveCall if there is one, then clears the three mirrored
     * flags. It makes no CallService or hold request to match them.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void hangup() {
        Log.d(TAG, "hangupCall");
        Call call = getActiveCall();
        if (call != null) {
            call.disconnect();
        }
        speakerOn = false;
        onHold = false;
        muted = false;
    }

    /**
     * 获取当前的通话，没有就返回Null
     */
    @TargetApi(Build.VERSION_CODES.M)
    public Call getActiveCall() {
        // callCallbacks is assigned at construction and never reassigned, so in practice only
        // emptiness decides the result.
        if (callCallbacks != null && !callCallbacks.isEmpty()) {
            return (Call) callCallbacks.keyAt(0);
        }
        return null;
    }

    /**
     * Starts the tone for c on the active call; it keeps playing until stopDtmf. Nothing happens
     * when no call is tracked.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void playDtmf(char c) {
        Call call = getActiveCall();
        if (call != null) {
            call.playDtmfTone(c);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void stopDtmf() {
        Call call = getActiveCall();
        if (call != null) {
            call.stopDtmfTone();
        }
    }

    /**
     * Mute and speaker requests are ignored while no service is set.
     */
    public void setCallService(CallService callService) {
        this.callService = callService;
    }

    public CallService getCallService() {
        return callService;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Forwards to the service only when the value differs from the flag. The flag is updated after
     * the call, so with no service set it stays unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setMuted2(boolean muted) {
        if (getCallService() != null && (muted != this.muted)) {
            getCallService().setMuted(muted);
            this.muted = muted;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setSpeakerOn(boolean on) {
        if (getCallService() != null && (on != speakerOn)) {
            // Turning the speaker off routes to a wired headset or the earpiece; for example,
            // on=false gives ROUTE_WIRED_OR_EARPIECE.
            int route = on ? CallAudioState.ROUTE_SPEAKER : CallAudioState.ROUTE_WIRED_OR_EARPIECE;
            this.speakerOn = on;
            getInstance().getCallService().setAudioRoute(route);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setOnHold(boolean onHold) {
        // Holds or unholds only when the request differs from the flag. With no active call, the
        // flag is left unchanged.
        if (getInstance().getActiveCall() != null && (onHold != this.onHold)) {
            if (onHold) {
                getInstance().getActiveCall().hold();
            } else {
                getInstance().getActiveCall().unhold();
            }
            this.onHold = onHold;
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public boolean isOnHold() {
        return onHold;
    }

    /**
     * Null before any details have been read; it can also be the text "null" (see
     * updatePhoneInfo).
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
