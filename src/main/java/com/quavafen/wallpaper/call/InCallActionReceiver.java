/*
 * Handles in-call actions sent as broadcasts. An ACTION_CALL_IN intent passes its showlock flag to
 * j.a. On Android 6.0 and above, any other intent either toggles the speaker or hangs up through
 * CallManager.
 */
package com.quavafen.wallpaper.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.wallpaper.widgets.InCallNotification;
import com.xmiles.sceneadsdk.core.j;
import com.quavafen.wallpaper.utils.SettingStore;

public class InCallActionReceiver extends BroadcastReceiver {

    public static final String ACTION_CALL_IN = "com.quavafen.intent.action.CALL_IN";

    private static final String TAG = InCallActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(ACTION_CALL_IN, intent.getAction())) {
            // When the extra is missing, the current lock setting is used as the default.
            boolean showLock = intent.getBooleanExtra("showlock", SettingStore.isLockEnabled());
            j.a(showLock);
            Log.d(TAG, "showlock = " + showLock);
            return;
        }

        // 通话操作仅在Android 6.0及以上处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String value = intent.getStringExtra("value");
            // A value of "voice" toggles the speaker and refreshes the notification's label if a
            // notification exists. Any other value, including a missing extra, hangs up.
            if ("voice".equals(value)) {
                if (CallManager.getInstance().isSpeakerOn()) {
                    CallManager.getInstance().setSpeakerOn(false);
                } else {
                    CallManager.getInstance().setSpeakerOn(true);
                }

                if (InCallNotification.getInstance() != null) {
                    InCallNotification.getInstance().updateVoiceText();
                }
            } else {
                CallManager.getInstance().hangup();
            }
        }

    }

}
