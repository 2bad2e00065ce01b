package com.quavafen.stepaward.business.download.apk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 安装包下载的进度通知
 */
public class DownloadManager2 {

    private static final String CHANNEL_ID = "apk_download";
    private static final int NOTIFICATION_ID = 0x41504B;

    private static volatile DownloadManager2 instance;

    private final Context context;
    private final NotificationManager notificationManager;

    private DownloadManager2(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            synchronized (DownloadManager2.class) {
                if (instance == null || instance.context != context.getApplicationContext()) {
                    instance = new DownloadManager2(context);
                }
            }
        }
        return instance;
    }

    public void updateProgress(DownloadProgress progress) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载")
                .setContentText(progress.getProgress() + "%")
                .setProgress(100, progress.getProgress(), false)
                .setOngoing(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void finish() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
