/*
 * A NotificationListenerService whose one override hands each posted notification to the
 * superclass without reading it. The lint suppression covers the abstract callbacks it leaves
 * unimplemented.
 */
package com.quavafen.wallpaper.call;

import android.annotation.SuppressLint;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.annotation.RequiresApi;

@SuppressLint("OverrideAbstract")
public class CallNotificationService extends NotificationListenerService {

    private static final String TAG = CallNotificationService.class.getSimpleName();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
    }

}
