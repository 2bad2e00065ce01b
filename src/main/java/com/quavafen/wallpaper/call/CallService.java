/*
 * Connects the system in-call service to the app. While bound, it registers itself with the shared
 * CallManager. For each added call it registers the call, records its state and starts a UI:
 * either the floating window through CallReceiver, or CallActivity with a ring, dial or select
 * extra. When a call is removed it unregisters the call, resets the stored state to
 * Call.STATE_RINGING and posts an EventBus message. Both add and remove also broadcast to
 * InCallActionReceiver with a showlock flag.
 */
package com.quavafen.wallpaper.call;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.quavafen.stepaward.business.utils.DeviceUtils;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.wallpaper.activity.CallActivity;
import com.quavafen.wallpaper.utils.IntentLauncher;
import com.quavafen.wallpaper.utils.SettingStore;

@RequiresApi(api = Build.VERSION_CODES.M)
public class CallService extends InCallService {

    private static final String TAG = CallService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // Registration happens on bind and is cleared on unbind, so CallManager holds the service
        // only while the system is bound to it.
        CallManager.getInstance().setCallService(this);
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        CallManager.getInstance().setCallService(null);
        return super.onUnbind(intent);
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        super.onCallAudioStateChanged(audioState);
    }

    @Override
    public void onBringToForeground(boolean showDialpad) {
        super.onBringToForeground(showDialpad);
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);


        // Sent as soon as a call is added, telling InCallActionReceiver to pass showlock as false.
        Intent i = new Intent(this, InCallActionReceiver.class);
        i.setAction(InCallActionReceiver.ACTION_CALL_IN);
        i.putExtra("showlock", false);
        sendBroadcast(i);

        int stateNow = call.getState();

        Log.d(TAG, "onCallAdded, state = " + stateNow);

        // The call is registered and its state stored before any UI is started, so CallManager
        // already holds them when the window or activity opens.
        CallManager.getInstance().registerCall(call);
        CallManager.getInstance().setState(stateNow);

        if (stateNow == Call.STATE_RINGING) {
            // DeviceUtils chooses between the floating window, started through CallReceiver's
            // ACTION_CALL_IN, and a full-screen CallActivity with ring set to true.
            if (DeviceUtils.shouldUseCallWindow()) {
                Intent intent = new Intent(this, CallReceiver.class);
                intent.setAction(CallReceiver.ACTION_CALL_IN);
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent(this, CallActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ring", true);
                IntentLauncher.startActivitySafely(this, intent);
            }

        } else if (stateNow == Call.STATE_CONNECTING || stateNow == Call.STATE_DIALING) {
            // Connecting and dialing both open CallActivity with dial set to true. Other states,
            // such as active or holding, start no UI here.
            Intent intent = new Intent(this, CallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("dial", true);
            IntentLauncher.startActivitySafely(this, intent);
        } else if (stateNow == Call.STATE_SELECT_PHONE_ACCOUNT) {
            // The call is waiting for the user to choose an account, signalled to CallActivity
            // with select set to true.
            Intent intent = new Intent(this, CallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("select", true);
            IntentLauncher.startActivitySafely(this, intent);
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);

        Log.d(TAG, "onCallRemoved");

        CallManager.getInstance().unregisterCall(call);
        // Resets the state to Call.STATE_RINGING, the value CallReceiver's idle branch requires
        // before it hides the window and may show the after-call panel.
        CallManager.getInstance().setState(Call.STATE_RINGING);

        com.xmiles.sceneadsdk.event.EventMessage msg = new com.xmiles.sceneadsdk.event.EventMessage();
        // Posts a message whose what is 3 on the default EventBus for its subscribers.
        msg.setWhat(3);
        org.greenrobot.eventbus.EventBus.getDefault().post(msg);

        Intent i = new Intent(this, InCallActionReceiver.class);
        i.setAction(InCallActionReceiver.ACTION_CALL_IN);
        // On removal the lock flag follows the user's setting, unlike the false sent when a call
        // is added.
        i.putExtra("showlock", SettingStore.isLockEnabled());
        sendBroadcast(i);
    }

    @Override
    public void onCanAddCallChanged(boolean canAddCall) {
        super.onCanAddCallChanged(canAddCall);
    }

    @Override
    public void onSilenceRinger() {
        super.onSilenceRinger();
    }

    @Override
    public void onConnectionEvent(Call call, String event, Bundle extras) {
        super.onConnectionEvent(call, event, extras);
    }
}
