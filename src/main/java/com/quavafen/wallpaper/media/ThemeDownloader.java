/*
 * Fetches theme media to fixed paths supplied by ThemeSettingManager and records success on the
 * current theme. Video goes through the system DownloadManager, and a single static id lets each
 * new download cancel the previous one. finishVideoDownload reads the combined file that download
 * writes, so it has to run after the download completes. It splits that file into audio and video,
 * can set the audio as the ringtone, and posts the outcome through HandlerUtils. Images are
 * fetched through Glide as files and copied channel to channel, either to the theme image path or
 * to a path the caller gives.
 */
package com.quavafen.wallpaper.media;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.function.BooleanConsumer;
import com.annimon.stream.function.Consumer;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.wallpaper.utils.RingtoneUtils;
import com.quavafen.wallpaper.utils.ThemeSettingManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ThemeDownloader {
    /**
     * Id of the queued DownloadManager job, or -1 when none; start, cancel and getDownloadId share
     * it, so only one video download is tracked at a time.
     */
    private static long downloadId = -1;

    public static long startVideoDownload(String url) {
        // Removes any earlier job first, so a second call does not leave two downloads aimed at
        // the same destination file.
        cancelDownload();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Any earlier file at the fixed destination is deleted, so the download starts from an
        // empty path.
        File file = new File(ThemeSettingManager.themeVideoWithAudioPath());
        if (file.exists()) {
            file.delete();
        }
        request.setDestinationUri(Uri.fromFile(file));
        request.setTitle("主题");
        DownloadManager downloadManager = (DownloadManager) Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            // When enqueue throws, -1 is returned and downloadId still holds the -1 set by
            // cancelDownload, so no job is tracked.
            return -1;
        }

        return downloadId;
    }

    public static void downloadImage(String url) {
        Glide.with(Utils.getApp())
                .asFile()
                .load(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // Glide supplies its own cached file, which is copied rather than moved;
                        // any older theme image is deleted first.
                        File copy = new File(ThemeSettingManager.themeImagePath());
                        if (copy.exists()) {
                            copy.delete();
                        }
                        try (FileChannel sourceChannel = new FileInputStream(resource).getChannel();
                             FileChannel targetChannel = new FileOutputStream(copy).getChannel()) {
                            // The theme is marked as having its image only after the copy returns,
                            // so a failed copy leaves the flag unchanged and the error is only
                            // printed.
                            targetChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
                            ThemeData currentTheme = ThemeSettingManager.getCurrentTheme();
                            currentTheme.setImageDownloadSuccess(true);
                            ThemeSettingManager.saveThemeToBox(currentTheme);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Does the same copy as downloadImage but to the caller's path and without touching theme
     * state; a non-null callback receives the copied file on success or null on either failure.
     */
    public static void downloadImageTo(String url, String path, Consumer<File> callback) {
        Glide.with(Utils.getApp())
                .asFile()
                .load(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        File copy = new File(path);
                        if (copy.exists()) {
                            copy.delete();
                        }
                        try (FileChannel sourceChannel = new FileInputStream(resource).getChannel();
                             FileChannel targetChannel = new FileOutputStream(copy).getChannel()) {
                            targetChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
                            if (callback != null) {
                                callback.accept(copy);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.accept(null);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.accept(null);
                            }
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public static void cancelDownload() {
        if (downloadId == -1) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        // -1 has already returned above; this check also keeps other negative values away from
        // remove(), and the id is reset to -1 in every case.
        if (downloadId >= 0) {
            downloadManager.remove(downloadId);
        }
        downloadId = -1;
    }

    public static long getDownloadId() {
        return downloadId;
    }

    /**
     * Does its file work on the calling thread and delivers the boolean result through
     * HandlerUtils.post.
     */
    public static void finishVideoDownload(BooleanConsumer result, boolean applyRingtone) {
        ThemeData themeData = ThemeSettingManager.getCurrentTheme();
        // Old audio and video outputs are removed before separating, so MediaMerger writes to
        // fresh paths; the audio path depends on the theme's template name.
        ThemeSettingManager.clearCallShowAudio();
        String audioPath = ThemeSettingManager.themeAudioPath(themeData.getTemplateName());
        FileUtils.delete(audioPath);
        FileUtils.delete(ThemeSettingManager.themeVideoPath());
        // Splits the combined download into the audio file and the video-only file; on failure the
        // theme is not marked as downloaded.
        boolean mergeSuc = MediaMerger.separate(ThemeSettingManager.themeVideoWithAudioPath(), audioPath, ThemeSettingManager.themeVideoPath());
        if (!mergeSuc) {
            HandlerUtils.post(() -> notifyDownloadFailed(result));
            return;
        }
        if (applyRingtone) {
            // The current default ringtone is cached before the theme audio replaces it.
            RingtoneUtils.cacheDefaultRingtone(Utils.getApp());
            boolean ringSuc = RingtoneUtils.setRingtoneFromFile(Utils.getApp(), audioPath);
            if (!ringSuc) {
                HandlerUtils.post(() -> notifyApplyFailed(result));
                return;
            }
        }

        // Success is saved only once every requested step passes; for example, with applyRingtone
        // false only the split has to succeed.
        themeData.setVideoDownloadSuccess(true);
        ThemeSettingManager.saveThemeToBox(themeData);
        HandlerUtils.post(() -> notifyFinished(result));
    }

    /**
     * This method and notifyApplyFailed both pass false, so the callback cannot tell which step
     * failed.
     */
    private static void notifyDownloadFailed(BooleanConsumer result) {
        result.accept(false);
    }

    private static void notifyApplyFailed(BooleanConsumer result) {
        result.accept(false);
    }

    private static void notifyFinished(BooleanConsumer result) {
        result.accept(true);
    }
}
