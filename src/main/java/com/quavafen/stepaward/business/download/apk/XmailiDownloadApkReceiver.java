/*
 * Turns download broadcasts, told apart by their action string, into DownloadEvent posts on the
 * default EventBus and keeps DownloadManager2 in step. An update feeds progress into the manager.
 * Finish, cancel and error each end the manager, and finish also installs the delivered file.
 */
package com.quavafen.stepaward.business.download.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavafen.stepaward.base.utils.ApkInstaller;
import com.quavafen.stepaward.business.event.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

public class XmailiDownloadApkReceiver extends BroadcastReceiver {
    /**
     * Each update overwrites this object's fields in place rather than building a new one.
     */
    private DownloadProgress progress = new DownloadProgress();

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager2 downloadManager2 = DownloadManager2.getInstance(context);

        if ("ACTION_START".equals(intent.getAction())) {
            EventBus.getDefault().post(new DownloadEvent(1));
        } else if ("ACTION_UPDATE".equals(intent.getAction())) {
            // Missing extras fall back to 0, so an update without counts reports zero.
            progress.setProgress(intent.getIntExtra("progress", 0));
            progress.setFinishLength(intent.getIntExtra("apk_finish_length", 0));
            progress.setApkLength(intent.getIntExtra("apk_length", 0));

            downloadManager2.updateProgress(progress);

            EventBus.getDefault().post(new DownloadEvent(2, progress));
        } else if ("ACTION_FINISHED".equals(intent.getAction())) {
            String absolutePath = intent.getStringExtra("apk_path");
            EventBus.getDefault().post(new DownloadEvent(3, absolutePath));

            downloadManager2.finish();

            // Install runs after the manager is finished, using the path posted with code 3;
            // without the extra the path is null.
            ApkInstaller.install(absolutePath, context);
        } else if ("ACTION_CANCEL".equals(intent.getAction())) {
            EventBus.getDefault().post(new DownloadEvent(5));

            downloadManager2.finish();
        } else if ("ACTION_ERROR".equals(intent.getAction())) {
            EventBus.getDefault().post(new DownloadEvent(4));

            downloadManager2.finish();
        }
    }

}
