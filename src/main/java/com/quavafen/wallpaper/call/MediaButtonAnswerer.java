/*
 * Answers a ringing call by sending a headset-hook key press to the active media session of the
 * telecom package. Listing active sessions requires CallNotificationService to be an enabled
 * notification listener; otherwise the lookup throws and answer returns false.
 */
package com.quavafen.wallpaper.call;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import java.util.List;

/**
 * MEDIA_BUTTON事件接听电话。
 *
 * @see Build.VERSION_CODES#LOLLIPOP
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MediaButtonAnswerer implements CallAnswerer {

    @Override
    public boolean answer(Context context) {
        try {
            MediaSessionManager mediaSessionManager = (MediaSessionManager) context.getApplicationContext()
                    .getSystemService(Context.MEDIA_SESSION_SERVICE);
            // The ComponentName names the notification listener that grants access to the session
            // list.
            List<MediaController> activeSessions = mediaSessionManager.getActiveSessions(new ComponentName(context.getApplicationContext(), CallNotificationService.class));
            for (MediaController mc : activeSessions) {
                if ("com.android.server.telecom".equals(mc.getPackageName())) {
                    // A complete press needs both a down event and an up event.
                    mc.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                    mc.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                    return true;
                }
            }
            // False when no active session belongs to "com.android.server.telecom".
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
