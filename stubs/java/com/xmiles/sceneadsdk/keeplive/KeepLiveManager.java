// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) keep-alive notification. start() posts the
// ongoing notification the host configured through AdHelper (its RemoteViews when set, else its
// title), or removes it when the host turned it off, and tells the notice listener it is shown.
// A tap opens ClickActivity (in the manifest), which hands it to the notice listener: from
// Android 12 a receiver started by a notification may not open pages itself.
package com.xmiles.sceneadsdk.keeplive;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.xmiles.sceneadsdk.core.AdHelper;
import com.xmiles.sceneadsdk.core.SceneAdBuilder;

public class KeepLiveManager {

    public static final int NOTIFICATION_ID = 10086;
    private static final String CHANNEL_ID = "keep_live";

    public interface NoticeListener {
        void onShow(String title, String content);

        void onClick(String title, String content);

        void onJump(String uri);
    }

    public static void start(Context context) {
        SceneAdBuilder params = AdHelper.getParams();
        if (context == null || params == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!params.isNotificationEnabled()) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    String.valueOf(params.getKeepLiveNoticeTitle()), NotificationManager.IMPORTANCE_LOW));
        }
        Intent click = new Intent(context, ClickActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context))
                .setSmallIcon(context.getApplicationInfo().icon != 0
                        ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_sync)
                .setContentTitle(params.getKeepLiveNoticeTitle())
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, click, PendingIntent.FLAG_IMMUTABLE));
        if (params.getNotificationRemoteViews() != null) {
            builder.setCustomContentView(params.getNotificationRemoteViews());
        }
        manager.notify(NOTIFICATION_ID, builder.build());
        if (params.getKeepLiveNoticeListener() != null) {
            params.getKeepLiveNoticeListener().onShow(params.getKeepLiveNoticeTitle(), "");
        }
    }

    public static class ClickActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            SceneAdBuilder params = AdHelper.getParams();
            if (params != null && params.getKeepLiveNoticeListener() != null) {
                params.getKeepLiveNoticeListener().onClick(params.getKeepLiveNoticeTitle(), "");
            }
            finish();
        }
    }
}
