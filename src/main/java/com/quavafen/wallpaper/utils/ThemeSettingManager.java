/*
 * Stores and applies wallpaper, lock-screen, call-theme and per-contact theme records in an
 * ObjectBox store, and builds the file paths those records rely on. Most public entry points hand
 * their work to AsyncTask.THREAD_POOL_EXECUTOR. There they download a template with RequestUtil or
 * ThemeDownloader to a fixed path, and for call themes split the video into separate audio and
 * video files with MediaMerger. They then move the "current" flags in themeBox and post a Boolean
 * result to the main thread through HandlerUtils. initBoxes must run before any method that
 * touches themeBox or showItemBox. The path helpers create their directories as a side effect, and
 * two of them also record the path they build in SettingsUtils. Like handling flips the like state
 * in memory, saves it in the background, posts a ThemeChangedEvent and reports the use to the
 * server.
 */
package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.wallpaper.ShowItem;
import com.quavafen.stepaward.business.net.bean.wallpaper.ShowItem_;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData_;
import com.quavafen.stepaward.business.net.bean.wallpaper.WeatherWallPaper;
import com.quavafen.stepaward.business.utils.AppInfoUtils;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.stepaward.business.utils.ToastUtil;
import com.quavafen.wallpaper.media.MediaMerger;
import com.quavafen.wallpaper.media.ThemeDownloader;
import com.quavafen.wallpaper.model.WallpaperApi;
import com.quavafen.wallpaper.model.event.ThemeChangedEvent;
import com.quavafen.wallpaper.model.bean.ContactInfo;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeSettingManager {
    /**
     * Tag for the Log.e calls in downloadWeatherPapers, which log every weather clip it fetches.
     */
    public static final String TAG = "q";
    /**
     * Settings key that themeAudioPath overwrites each time it builds a path;
     * currentThemeAudioPath reads it back.
     */
    private static final String KEY_THEME_AUDIO_PATH = "CurrentSettingThemeAudioPath";
    /**
     * Settings key that lockScreenAudioPath overwrites each time it builds a path.
     */
    private static final String KEY_LOCK_SCREEN_AUDIO_PATH = "CurrentSettingLockScreenAudioPath";
    /**
     * Settings key shared by savedWeatherCode and saveWeatherCode.
     */
    private static final String KEY_WEATHER_CODE = "CurrentWeatherCode";

    /**
     * File-name ending that acceptAudioFile matches when clearCallShowAudio chooses which files in
     * the call-show audio directory to delete.
     */
    private static final String THEME_VIDEO_AUDIO_SUFFIX = "CurrentSettingThemeVideo.audio";

    /**
     * Stays null until initBoxes runs. hasThemes is the only reader that checks for null; every
     * other query here dereferences it directly.
     */
    private static io.objectbox.Box<ThemeData> themeBox;
    /**
     * Used only by saveShowItem and findShowItem, and also null until initBoxes runs.
     */
    private static io.objectbox.Box<ShowItem> showItemBox;

    /**
     * 初始化ObjectBox的Box
     */
    public static void initBoxes() {
        // Both boxes come from the same store held by BoxStoreHolder. Calling this again only
        // replaces the two references.
        themeBox = BoxStoreHolder.getStore()
                .boxFor(ThemeData.class);
        showItemBox = BoxStoreHolder.getStore()
                .boxFor(ShowItem.class);
    }

    /**
     * 下载模板数据
     * @param context 上下文
     * @param themeData 模板数据
     * @param consumer 下载完成后的回调
     */
    public static void downloadTemplate(final Context context, final ThemeData themeData, final com.annimon.stream.function.Consumer<Boolean> consumer) {
        // A null theme returns before anything is queued, so the consumer is never called in that
        // case.
        if (themeData == null) return;

        // Moves the download off the caller's thread. The wallpaper is then set on the thread that
        // runs the download callback, and only the result is posted to the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> downloadTemplateTask(themeData, consumer, context));
    }

    /**
     * Saves the image as <Pictures>/wallpaper/<templateName>.jpg. The same template name therefore
     * overwrites the file from an earlier download.
     */
    private static void downloadTemplateTask(final ThemeData themeData, final com.annimon.stream.function.Consumer<Boolean> consumer, final Context context) {
        RequestUtil.downloadFileSafe(themeData.getTemplateSource(),
                wallpaperImagePath(themeData.getTemplateName()),
                file -> notifyTemplateDownloaded(consumer, context, file));
    }

    /**
     * A null file is how RequestUtil signals a failed download, and it is reported as false.
     * Otherwise the file is applied as the system image wallpaper, and the Boolean from
     * RingtoneUtils becomes the result.
     */
    private static void notifyTemplateDownloaded(final com.annimon.stream.function.Consumer<Boolean> consumer, final Context context, final File file) {
        if (file == null) {
            HandlerUtils.runInMainThread(() -> reportFailure(consumer));
        } else {
            // The result is held in a local so the lambda posted to the main thread can capture
            // it.
            boolean isSuccess = RingtoneUtils.setImageWallpaper(context, file.getAbsolutePath());

            HandlerUtils.runInMainThread(() -> reportResult(consumer, isSuccess));
        }
    }

    /**
     * Null consumers are allowed here; the result is dropped.
     */
    private static void reportFailure(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(false);
        }
    }

    /**
     * Same null tolerance as reportFailure. This one forwards the real wallpaper result.
     */
    private static void reportResult(final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean isSuccess) {
        if (consumer != null) {
            consumer.accept(isSuccess);
        }
    }

    /**
     * 下载模板数据，并带下载进度
     * @param context 上下文
     * @param themeData 模板数据
     * @param consumer 下载完成后的回调
     * @param progressCallback 下载进度回调
     */
    public static void downloadImage(final Context context,
                                                    final ThemeData themeData, final com.annimon.stream.function.Consumer<Boolean> consumer,
                                                    final FileUtils2.ProgressListener progressCallback) {
        // As in downloadTemplate, a null theme gives no callback at all.
        if (themeData == null) return;

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> downloadTemplateWithProgressTask(themeData, consumer, context, progressCallback));
    }

    /**
     * Same target file as downloadTemplateTask, but fetched through downloadFileWithProgress. Each
     * progress report is routed through dispatchProgress.
     */
    private static void downloadTemplateWithProgressTask(final ThemeData themeData, final com.annimon.stream.function.Consumer<Boolean> consumer, final Context context, final FileUtils2.ProgressListener progressCallback) {
        RequestUtil.downloadFileWithProgress(themeData.getTemplateSource(),
                wallpaperImagePath(themeData.getTemplateName()),
                file -> onTemplateFileReady(consumer, context, file),
                (bytesRead, contentLength) -> dispatchProgress(progressCallback, bytesRead, contentLength));
    }

    /**
     * Same flow as notifyTemplateDownloaded: a null file gives false, and otherwise the result of
     * setImageWallpaper is posted.
     */
    private static void onTemplateFileReady(final com.annimon.stream.function.Consumer<Boolean> consumer, final Context context, final File file) {
        if (file == null) {
            HandlerUtils.runInMainThread(() -> reportFailureAsync(consumer));
        } else {
            boolean isSuccess = RingtoneUtils.setImageWallpaper(context, file.getAbsolutePath());

            HandlerUtils.runInMainThread(() -> reportResultAsync(consumer, isSuccess));
        }
    }

    private static void reportFailureAsync(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(false);
        }
    }

    private static void reportResultAsync(final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean isSuccess) {
        if (consumer != null) {
            consumer.accept(isSuccess);
        }
    }

    /**
     * With no listener, progress reports are dropped without posting anything. Otherwise each
     * report is posted to the main thread as its own task.
     */
    private static void dispatchProgress(final FileUtils2.ProgressListener progressCallback, final long bytesRead, final long contentLength) {
        if (progressCallback != null) {
            HandlerUtils.runInMainThread(() -> deliverProgress(progressCallback, bytesRead, contentLength));
        }
    }

    /**
     * Runs on the main thread and forwards the byte counts unchanged, e.g. (1024, 4096) for a
     * quarter of a 4 KB file.
     */
    private static void deliverProgress(final FileUtils2.ProgressListener progressCallback, final long bytesRead, final long contentLength) {
        progressCallback.onDataReceive(bytesRead, contentLength);
    }

    /**
     * 下载视频模板
     * @param context 上下文
     * @param themeData 模板数据
     * @param consumer 下载完成后的回调
     */
    public static void downloadVideo(final Context context, final ThemeData themeData, final long id, final com.annimon.stream.function.Consumer<Boolean> consumer) {
        // The id is not used for the download. It is passed on to RingtoneUtils.setVideoWallpaper
        // once the file is ready.
        if (themeData == null) return;

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> downloadTemplateWithIdTask(themeData, consumer, context, id));
    }

    /**
     * Saves the video as <Downloads>/wallpaper/<templateName>.mp4 through the plain
     * RequestUtil.download call, which gives no progress reports.
     */
    private static void downloadTemplateWithIdTask(final ThemeData themeData, final com.annimon.stream.function.Consumer<Boolean> consumer, final Context context, final long id) {
        RequestUtil.download(themeData.getTemplateSource(),
                wallpaperVideoPath(themeData.getTemplateName()),
                file -> onTemplateWithIdReady(consumer, context, id, file));
    }

    /**
     * A null file gives false. Otherwise the video wallpaper is set with the caller's id, and its
     * Boolean result is posted to the main thread.
     */
    private static void onTemplateWithIdReady(final com.annimon.stream.function.Consumer<Boolean> consumer, final Context context, final long id, final File file) {
        if (file == null) {
            HandlerUtils.runInMainThread(() -> reportFailureWithId(consumer));
        } else {
            boolean isSuccess = RingtoneUtils.setVideoWallpaper(context, file.getAbsolutePath(), id);

            HandlerUtils.runInMainThread(() -> reportResultWithId(consumer, isSuccess));
        }
    }

    private static void reportFailureWithId(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(false);
        }
    }

    private static void reportResultWithId(final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean isSuccess) {
        if (consumer != null) {
            consumer.accept(isSuccess);
        }
    }

    /**
     * 下载天气或模板
     * @param context 上下文
     * @param themeData 模板数据
     * @param consumer 下载完成后的回调
     */
    public static void downloadWeatherOrTemplate(final Context context, final ThemeData themeData, final long id, final com.annimon.stream.function.Consumer<Boolean> consumer) {
        // As with the other entry points, a null theme returns without calling the consumer.
        if (themeData == null) return;

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> weatherOrTemplateTask(themeData, consumer, context, id));
    }

    /**
     * Weather themes with a non-null clip list download every clip with setting type 2 and report
     * the chain's result without setting a wallpaper. An empty list reports true at once. Every
     * other theme takes the same single-video path as downloadVideo.
     */
    private static void weatherOrTemplateTask(final ThemeData themeData, final com.annimon.stream.function.Consumer<Boolean> consumer, final Context context, final long id) {
        if (themeData.getType() == ThemeData.TYPE_WEATHER && themeData.getWeatherWallPapers() != null) {
            // Each clip goes to wallpaperDownloadVideoPath(weatherCode), starting at index 0.
            downloadWeatherPapers(2, themeData.getWeatherWallPapers(), 0,
                    isSuccess -> postWeatherResult(consumer, isSuccess));
        } else {
            RequestUtil.download(themeData.getTemplateSource(),
                    wallpaperVideoPath(themeData.getTemplateName()),
                    file -> onWeatherTemplateReady(consumer, context, id, file));
        }
    }

    /**
     * The chain calls its consumer on the last download thread when it succeeds. This hop makes
     * sure the caller's consumer always runs on the main thread.
     */
    private static void postWeatherResult(final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean isSuccess) {
        HandlerUtils.runInMainThread(() -> notifyWeatherResult(consumer, isSuccess));
    }

    /**
     * Runs on the main thread and tolerates a null consumer.
     */
    private static void notifyWeatherResult(final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean isSuccess) {
        if (consumer != null) {
            consumer.accept(isSuccess);
        }
    }

    /**
     * The non-weather branch. It is identical to onTemplateWithIdReady: a null file gives false,
     * and otherwise the result of setVideoWallpaper is posted.
     */
    private static void onWeatherTemplateReady(final com.annimon.stream.function.Consumer<Boolean> consumer, final Context context, final long id, final File file) {
        if (file == null) {
            HandlerUtils.runInMainThread(() -> reportWeatherFailure(consumer));
        } else {
            boolean isSuccess = RingtoneUtils.setVideoWallpaper(context, file.getAbsolutePath(), id);
            HandlerUtils.runInMainThread(() -> reportWeatherResult(consumer, isSuccess));
        }
    }

    private static void reportWeatherFailure(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(false);
        }
    }

    private static void reportWeatherResult(final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean isSuccess) {
        if (consumer != null) {
            consumer.accept(isSuccess);
        }
    }

    /**
     * 设置当前壁纸
     * @param themeData 模板数据
     */
    public static void setCurrentWallpaper(ThemeData themeData) {
        // A null argument is ignored and the stored flags stay as they are.
        if (themeData == null) return;

        // Only the first record marked as the current wallpaper is unflagged and saved. That
        // clears the previous choice before the new one is marked.
        ThemeData oldData = themeBox.query()
                .equal(ThemeData_.isCurrentWallpaper, true)
                .build()
                .findFirst();
        if (oldData != null) {
            oldData.setCurrentWallpaper(false);
            saveThemeToBox(oldData);
        }

        themeData.setCurrentWallpaper(true);
        // saveThemeToBox inserts a new record or updates an existing one by entity id, so the
        // given object is what ends up marked.
        saveThemeToBox(themeData);
    }

    /**
     * 获取当前的壁纸
     * @return 当前壁纸
     */
    public static ThemeData getCurrentWallpaper() {
        // Returns null when no record is marked as the current wallpaper; with several marked,
        // whichever findFirst returns.
        ThemeData themeData = themeBox.query()
                .equal(ThemeData_.isCurrentWallpaper, true)
                .build()
                .findFirst();
        return themeData;
    }

    /**
     * 是否有已设置的主题
     */
    public static boolean hasThemes() {
        // Returns false when initBoxes has not run yet instead of failing. Otherwise it counts
        // records with isTheme set, and contact copies count too.
        return themeBox != null && themeBox.query()
                .equal(ThemeData_.isTheme, true)
                .build()
                .count() > 0;
    }

    /**
     * 获取当前的主题
     * @return 当前主题/如果没有设置主题，返回null
     */
    public static ThemeData getCurrentTheme() {
        // Null when nothing is marked. The apply paths delete every current-theme record before
        // marking a new one, so at most one is normally present.
        ThemeData themeData = themeBox.query()
                .equal(ThemeData_.isCurrentTheme, true)
                .build()
                .findFirst();
        return themeData;
    }

    /**
     * 获取当前应用的本地主题
     * @return 当前主题/如果没有设置本地主题，返回null
     */
    public static ThemeData getCurrentLocalTheme() {
        // Both conditions must match, so a current theme that came from a download rather than
        // applyLocalTheme is not returned.
        ThemeData themeData = themeBox.query()
                .equal(ThemeData_.isLocal, true)
                .equal(ThemeData_.isCurrentTheme, true)
                .build()
                .findFirst();
        return themeData;
    }

    /**
     * 根据手机号查找主题数据
     * @param phoneNumber 手机号
     * @return 主题数据
     */
    public static ThemeData findThemeByPhone(String phoneNumber) {
        // Exact match on the phone number string. The contact apply paths delete any record with
        // the same number before saving, which keeps one record per number written by them.
        ThemeData themeData = themeBox.query()
                .equal(ThemeData_.phoneNumber, phoneNumber)
                .build()
                .findFirst();
        return themeData;
    }

    /**
     * 设置主题
     * @param context 上下文
     * @param themeData 主题数据
     * @param setRingtoneWhenApplyTheme 是否设置主题视频音频为铃声
     * @param consumer 设置完成后的回调
     */
    public static void applyThemeWithRingtone(final Context context, final ThemeData themeData,
                                              final boolean setRingtoneWhenApplyTheme, final com.annimon.stream.function.Consumer<Boolean> consumer) {
        // A null context or theme returns at once, and the consumer never hears back.
        if (context == null || themeData == null) return;

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> applyThemeTask(themeData, consumer, context, setRingtoneWhenApplyTheme));
    }

    /**
     * Picks one of three paths. A video weather theme with at least one clip downloads every clip
     * to themeVideoPathForId(code), with no audio split and no ringtone. Any other video downloads
     * one combined file and splits it in onThemeVideoReady. An image goes to themeImagePath.
     * setRingtoneWhenApplyTheme only affects the second path.
     */
    private static void applyThemeTask(final ThemeData themeData, final com.annimon.stream.function.Consumer<Boolean> consumer, final Context context, final boolean setRingtoneWhenApplyTheme) {
        if (themeData.isVideo()) {
            if (themeData.getType() == ThemeData.TYPE_WEATHER && themeData.getWeatherWallPapers() != null && themeData.getWeatherWallPapers().size() > 0) {
                downloadWeatherPapers(3, themeData.getWeatherWallPapers(), 0,
                        isSuccess -> saveThemeResult(themeData, consumer, isSuccess));
            } else {
                RequestUtil.download(themeData.getTemplateSource(),
                        themeVideoWithAudioPath(),
                        file -> onThemeVideoReady(consumer, context, themeData, setRingtoneWhenApplyTheme, file));
            }
        } else {
            ThemeDownloader.downloadImageTo(themeData.getTemplateSource(),
                    themeImagePath(),
                    file -> onThemeImageReady(consumer, themeData, file));
        }
    }

    /**
     * Runs on the thread where the weather chain finished. On success it deletes every record
     * marked as the current theme, rather than just clearing the flag, before marking and saving
     * this one.
     */
    private static void saveThemeResult(final ThemeData themeData, final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean isSuccess) {
        if (isSuccess) {
            themeBox.query()
                    .equal(ThemeData_.isCurrentTheme, true)
                    .build()
                    .remove();
            themeData.setCurrentTheme(true);
            themeData.setTheme(true);
            themeData.setVideoDownloadSuccess(true);
            saveThemeToBox(themeData);
        }
        // The result is posted on both branches, so a failed weather download still reaches the
        // consumer as false.
        HandlerUtils.runInMainThread(() -> notifyThemeResult(consumer, isSuccess));
    }

    private static void notifyThemeResult(final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean isSuccess) {
        if (consumer != null) {
            consumer.accept(isSuccess);
        }
    }

    /**
     * Gets the combined file that RequestUtil saved at themeVideoWithAudioPath. That file is split
     * into an audio file and a separate video file, and the theme is recorded only if the split
     * succeeds.
     */
    private static void onThemeVideoReady(final com.annimon.stream.function.Consumer<Boolean> consumer, final Context context, final ThemeData themeData, final boolean setRingtoneWhenApplyTheme, final File file) {
        if (file == null) {
            HandlerUtils.runInMainThread(() -> reportThemeVideoFailure(consumer));
        } else {
            // The audio name is "<app name>-<template name>". For app "Foo" and template "Rain"
            // this gives <Downloads>/.callshowaudio/Foo-Rain.mp3. themeAudioPath also stores this
            // path under KEY_THEME_AUDIO_PATH right away, even if the split below fails.
            String audioPath = ThemeSettingManager.themeAudioPath(
                    AppInfoUtils.getAppName(context, context.getPackageName())
                            + "-" + themeData.getTemplateName());
            // Fixed output file, so each applied video theme overwrites the previous one's video
            // track.
            String videoPath = ThemeSettingManager.themeVideoPath();
            // Both output paths go through FileUtils2.resetFile before MediaMerger writes to them.
            FileUtils2.resetFile(audioPath);
            FileUtils2.resetFile(videoPath);
            // The input is the same fixed path the download wrote to, so the split always works on
            // the file just fetched.
            boolean isSuccess = MediaMerger.separate(ThemeSettingManager.themeVideoWithAudioPath(),
                    audioPath, videoPath);
            // When the split fails, the box is not changed and the consumer gets false.
            if (!isSuccess) {
                HandlerUtils.runInMainThread(() -> reportThemeRingFailure(consumer));
            } else {
                // Only with the ringtone option: the separated audio becomes the ringtone, its
                // path is kept on the record, and the template name is saved under
                // "currentRingName".
                if (setRingtoneWhenApplyTheme) {
                    // The return value is not checked, so the record is updated even if setting
                    // the ringtone did not succeed.
                    RingtoneUtils.setRingtoneFromFile(context, audioPath);
                    themeData.setRingtone(audioPath);
                    SettingsUtils.putString("currentRingName", themeData.getTemplateName());
                }

                // 更新设置的主题
                themeBox.query()
                        .equal(ThemeData_.isCurrentTheme, true)
                        .build()
                        .remove();

                // These flags are set after the old current theme is deleted, which keeps this
                // record the only current theme.
                themeData.setCurrentTheme(true);
                themeData.setTheme(true);
                themeData.setVideoDownloadSuccess(true);
                saveThemeToBox(themeData);

                HandlerUtils.runInMainThread(() -> reportThemeSuccess(consumer));
            }
        }
    }

    private static void reportThemeVideoFailure(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(false);
        }
    }

    private static void reportThemeRingFailure(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(false);
        }
    }

    private static void reportThemeSuccess(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(true);
        }
    }

    /**
     * The image path has no media split or ringtone step. On success the previous current theme is
     * deleted and this record is marked with the image-download flag instead of the video one.
     */
    private static void onThemeImageReady(final com.annimon.stream.function.Consumer<Boolean> consumer, final ThemeData themeData, final File file) {
        if (file == null) {
            HandlerUtils.runInMainThread(() -> reportThemeImageFailure(consumer));
        } else {
            // 更新设置的主题
            themeBox.query()
                    .equal(ThemeData_.isCurrentTheme, true)
                    .build()
                    .remove();

            themeData.setCurrentTheme(true);
            themeData.setTheme(true);
            themeData.setImageDownloadSuccess(true);
            saveThemeToBox(themeData);

            HandlerUtils.runInMainThread(() -> reportThemeImageSuccess(consumer));
        }
    }

    private static void reportThemeImageFailure(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(false);
        }
    }

    private static void reportThemeImageSuccess(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(true);
        }
    }

    /**
     * Null when no record is marked as the current lock screen.
     */
    public static ThemeData getCurrentLockScreen() {
        ThemeData themeData = themeBox.query()
                .equal(ThemeData_.isCurrentLockScreen, true)
                .build()
                .findFirst();
        return themeData;
    }

    /**
     * Saves on the caller's thread, unlike saveThemeAsync.
     */
    public static void saveTheme(ThemeData themeData) {
        saveThemeToBox(themeData);
    }

    /**
     * Downloads the clips one at a time. Each download starts from the callback of the one before,
     * with i as the next index. Once i reaches the list size the consumer gets true, directly and
     * on the current thread; for an empty list that is the caller's thread. The first failure
     * posts false to the main thread and stops the chain. Example: with three clips and a failure
     * on the second, clip 0 stays on disk, clip 1 reports false and clip 2 is never requested.
     */
    private static void downloadWeatherPapers(final int settingType, final List<WeatherWallPaper> weatherWallPapers,
                                              final int i, final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (i >= weatherWallPapers.size()) {
            consumer.accept(true);
        } else {

            WeatherWallPaper wallPaper = weatherWallPapers.get(i);
            String wallPaperUrl = wallPaper.getWeatherTemplateUrl();
            // Logs setting type, URL, weather code and chosen path at error level for every clip.
            Log.e(TAG, "downloadWeatherData: settingType =" + settingType + "");
            Log.e(TAG, "downloadWeatherData: sourcePath=" + wallPaperUrl);
            Log.e(TAG, "downloadWeatherData: getWeatherCode=" + wallPaper.getWeatherCode());
            // The default path is for setting type 1 (lock screen); 2, 3 and 4 replace it below.
            // Each path is keyed only by the weather code. For example, type 3 with code "01"
            // gives <Downloads>/.callshowvideo/CurrentSettingThemeVideo01.mp4.
            String path = ThemeSettingManager.lockScreenVideoWithAudioPathForId(wallPaper.getWeatherCode());
            if (settingType == 2) {
                // 壁纸视频的下载路径
                path = ThemeSettingManager.wallpaperDownloadVideoPath(wallPaper.getWeatherCode());
            } else if (settingType == 3) {
                path = ThemeSettingManager.themeVideoPathForId(wallPaper.getWeatherCode());
            } else if (settingType == 4) {
                path = ThemeSettingManager.contactVideoPathForId(wallPaper.getWeatherCode());
            }
            Log.e(TAG, "downloadWeatherData: " + path + "");
            // The next step runs from this download's callback, so the recursion goes on on
            // whichever thread RequestUtil uses for callbacks.
            RequestUtil.download(wallPaperUrl,
                    path,
                    file -> onWeatherPaperReady(consumer, i, settingType, weatherWallPapers, file));
        }
    }

    /**
     * Raw types are used here; the consumer always holds a Consumer<Boolean> and the list holds
     * WeatherWallPaper items from downloadWeatherPapers. A null file ends the chain; otherwise the
     * next index is requested.
     */
    private static void onWeatherPaperReady(final com.annimon.stream.function.Consumer consumer, final int i, final int settingType, final List weatherWallPapers, final File file) {
        if (file == null) {
            HandlerUtils.runInMainThread(() -> reportWeatherPaperFailure(consumer));
        } else {
            downloadWeatherPapers(settingType, weatherWallPapers, i + 1, consumer);
        }
    }

    /**
     * Posted to the main thread by onWeatherPaperReady, so the consumer in the chain sees false on
     * the main thread.
     */
    private static void reportWeatherPaperFailure(final com.annimon.stream.function.Consumer consumer) {
        if (consumer != null) {
            consumer.accept(false);
        }
    }

    /**
     * 设置锁屏
     * @param context 上下文
     * @param lockScreenData 锁屏数据
     * @param consumer 设置完成后的回调
     */
    public static void applyTheme(final Context context, final ThemeData lockScreenData, final com.annimon.stream.function.Consumer<Boolean> consumer) {
        // Applies a lock screen despite the method name. The context only passes the null check
        // and is not used by the task.
        if (context == null || lockScreenData == null) return;

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> applyThemeOrLockScreen(lockScreenData, consumer));
    }

    /**
     * Same three-way split as applyThemeTask, but with lock-screen paths: weather clips use
     * setting type 1, a single video goes to lockScreenVideoWithAudioPath, and an image goes to
     * lockScreenImagePath. No lock-screen path splits audio from video.
     */
    private static void applyThemeOrLockScreen(final ThemeData lockScreenData, final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (lockScreenData.isVideo()) {
            if (lockScreenData.getType() == ThemeData.TYPE_WEATHER && lockScreenData.getWeatherWallPapers() != null && lockScreenData.getWeatherWallPapers().size() > 0) {
                downloadWeatherPapers(1, lockScreenData.getWeatherWallPapers(), 0,
                        isSuccess -> applyLockScreenResult(lockScreenData, consumer, isSuccess)
                );
            } else {
                RequestUtil.download(lockScreenData.getTemplateSource(),
                        lockScreenVideoWithAudioPath(),
                        file -> onLockScreenVideoReady(consumer, lockScreenData, file));
            }
        } else {
            ThemeDownloader.downloadImageTo(lockScreenData.getTemplateSource(),
                    lockScreenImagePath(),
                    file -> onLockScreenImageReady(consumer, lockScreenData, file));
        }
    }

    /**
     * On success every record marked as the current lock screen is deleted. This one is then
     * marked current, theme and video-downloaded, and also mute.
     */
    private static void applyLockScreenResult(final ThemeData lockScreenData, final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean isSuccess) {
        if (isSuccess) {
            themeBox.query()
                    .equal(ThemeData_.isCurrentLockScreen, true)
                    .build()
                    .remove();
            // The lock screen plays the downloaded video without sound, so the record is flagged
            // mute. The image path below does not set this flag.
            lockScreenData.setMute(true);
            lockScreenData.setCurrentLockScreen(true);
            lockScreenData.setTheme(true);
            lockScreenData.setVideoDownloadSuccess(true);
            saveThemeToBox(lockScreenData);
        }
        HandlerUtils.runInMainThread(() -> notifyLockScreenResult(consumer, isSuccess));
    }

    /**
     * Runs on the main thread and tolerates a null consumer.
     */
    private static void notifyLockScreenResult(final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean isSuccess) {
        if (consumer != null) {
            consumer.accept(isSuccess);
        }
    }

    /**
     * The combined file is kept as downloaded. On success the record replaces every earlier
     * current lock screen.
     */
    private static void onLockScreenVideoReady(final com.annimon.stream.function.Consumer<Boolean> consumer, final ThemeData lockScreenData, final File file) {
        if (file == null) {
            HandlerUtils.runInMainThread(() -> reportLockScreenVideoFailure(consumer));
        } else {
            // 更新设置的锁屏壁纸
            themeBox.query()
                    .equal(ThemeData_.isCurrentLockScreen, true)
                    .build()
                    .remove();

            // 保存当前锁屏壁纸
            lockScreenData.setMute(true);
            lockScreenData.setCurrentLockScreen(true);
            lockScreenData.setTheme(true);
            lockScreenData.setVideoDownloadSuccess(true);
            saveThemeToBox(lockScreenData);

            HandlerUtils.runInMainThread(() -> reportLockScreenVideoSuccess(consumer));
        }
    }

    private static void reportLockScreenVideoFailure(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(false);
        }
    }

    private static void reportLockScreenVideoSuccess(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(true);
        }
    }

    /**
     * Same replacement as the video path, but with the image-download flag and no mute flag.
     */
    private static void onLockScreenImageReady(final com.annimon.stream.function.Consumer<Boolean> consumer, final ThemeData lockScreenData, final File file) {
        if (file == null) {
            HandlerUtils.runInMainThread(() -> reportLockScreenImageFailure(consumer));
        } else {
            // 更新设置的锁屏壁纸
            themeBox.query()
                    .equal(ThemeData_.isCurrentLockScreen, true)
                    .build()
                    .remove();

            // 保存当前锁屏壁纸
            lockScreenData.setCurrentLockScreen(true);
            lockScreenData.setTheme(true);
            lockScreenData.setImageDownloadSuccess(true);
            saveThemeToBox(lockScreenData);

            HandlerUtils.runInMainThread(() -> reportLockScreenImageSuccess(consumer));
        }
    }

    private static void reportLockScreenImageFailure(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(false);
        }
    }

    private static void reportLockScreenImageSuccess(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(true);
        }
    }

    /**
     * 设置本地主题
     * @param context 上下文
     * @param localThemeData 主题数据
     * @param setRingtoneWhenApplyTheme 是否设置主题视频音频为铃声
     * @param consumer 设置完成后的回调
     */
    public static void applyLocalTheme(final Context context, final ThemeData localThemeData,
                                       final boolean setRingtoneWhenApplyTheme, final com.annimon.stream.function.Consumer<Boolean> consumer) {
        // A null context or theme returns with no callback.
        if (context == null || localThemeData == null) return;

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> applyLocalThemeTask(localThemeData, context, consumer, setRingtoneWhenApplyTheme));
    }

    /**
     * Work is done only when isVideo() is true. The video comes from the local file in getPath(),
     * not from a download.
     */
    private static void applyLocalThemeTask(final ThemeData localThemeData, final Context context, final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean setRingtoneWhenApplyTheme) {
        if (localThemeData.isVideo()) {
            // A copy of the source goes to localThemeVideoPath. The split below still reads from
            // the original getPath().
            FileUtils2.copyFile(
                    localThemeData.getPath(),
                    ThemeSettingManager.localThemeVideoPath());
            // Same audio naming as onThemeVideoReady, and it also records the path under
            // KEY_THEME_AUDIO_PATH.
            String audioPath = ThemeSettingManager.themeAudioPath(
                    AppInfoUtils.getAppName(context, context.getPackageName())
                            + "-" + localThemeData.getTemplateName());
            String videoPath = ThemeSettingManager.themeVideoPath();
            FileUtils2.resetFile(audioPath);
            FileUtils2.resetFile(videoPath);
            // When the split fails, nothing is stored and the consumer gets false on the main
            // thread.
            boolean isSuccess = MediaMerger.separate(localThemeData.getPath(),
                    audioPath, videoPath);
            if (!isSuccess) {
                HandlerUtils.runInMainThread(() -> reportLocalThemeFailure(consumer));
            } else {
                if (setRingtoneWhenApplyTheme) {
                    // The ringtone, the record's ringtone path and "currentRingName" are updated
                    // together, as in onThemeVideoReady.
                    RingtoneUtils.setRingtoneFromFile(context, audioPath);
                    localThemeData.setRingtone(audioPath);
                    SettingsUtils.putString("currentRingName", localThemeData.getTemplateName());
                }

                // 更新设置的主题
                themeBox.query()
                        .equal(ThemeData_.isCurrentTheme, true)
                        .build()
                        .remove();

                localThemeData.setCurrentTheme(true);
                localThemeData.setTheme(true);
                // Marking the record local is what lets getCurrentLocalTheme find it.
                localThemeData.setLocal(true);
                localThemeData.setVideoDownloadSuccess(true);
                saveThemeToBox(localThemeData);

                HandlerUtils.runInMainThread(() -> reportLocalThemeSuccess(consumer));
            }
        }
    }

    private static void reportLocalThemeFailure(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(false);
        }
    }

    private static void reportLocalThemeSuccess(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(true);
        }
    }

    /**
     * 为联系人设置主题
     * @param context 上下文
     * @param contactThemeData 联系人主题数据
     * @param setRingtoneWhenApplyTheme 是否设置主题视频音频为铃声
     * @param contactInfoList 联系人列表
     * @param consumer 设置完成后的回调
     */
    public static void applyContactThemes(final Context context, final ThemeData contactThemeData,
                                          final boolean setRingtoneWhenApplyTheme, final List<ContactInfo> contactInfoList,
                                          final com.annimon.stream.function.Consumer<Boolean> consumer) {
        // Unlike the other entry points, this one does not switch to the thread pool; the download
        // is started on the caller's thread. Weather clips use setting type 4. Other videos and
        // images download to files named by the theme's id.
        if (contactThemeData.isVideo()) {
            if (contactThemeData.getType() == ThemeData.TYPE_WEATHER && contactThemeData.getWeatherWallPapers() != null && contactThemeData.getWeatherWallPapers().size() > 0) {
                // The weather branch only passes the download result to applyContactThemesTask, so
                // no audio is split and no contact ringtone is set.
                downloadWeatherPapers(4, contactThemeData.getWeatherWallPapers(), 0,
                        isSuccess -> applyContactThemesTask(contactInfoList, contactThemeData, consumer, isSuccess)
                );
            } else {
                // The combined file goes to <external app
                // cache>/ContactThemeVideoWithAudio_<id>.mp4. onContactVideoReady reads it back
                // from the same path.
                RequestUtil.download(contactThemeData.getTemplateSource(),
                        contactVideoWithAudioPath(contactThemeData.getId()),
                        file -> onContactVideoReady(consumer, context, contactThemeData, contactInfoList, setRingtoneWhenApplyTheme, file));
            }
        } else {
            // The image goes to <internal cache>/ContactThemeImage_<id>.png, one file per theme
            // id.
            ThemeDownloader.downloadImageTo(contactThemeData.getTemplateSource(),
                    contactImagePath(contactThemeData.getId()),
                    file -> onContactImageReady(consumer, contactInfoList, contactThemeData, file));
        }
    }

    /**
     * After a successful weather download, each contact gets its own copy of the theme carrying
     * that contact's phone number. Any record with the same number is deleted first, so the number
     * ends up with one record. The copies are not marked as the current theme. An empty contact
     * list stores nothing but still reports true.
     */
    private static void applyContactThemesTask(final List contactInfoList, final ThemeData contactThemeData, final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean isSuccess) {
        if (isSuccess) {
            // The raw list is cast back to ContactInfo items; the only caller passes a
            // List<ContactInfo>.
            for (ContactInfo info : (List<ContactInfo>) contactInfoList) {
                ThemeData cloned = (ThemeData) ThemeCopier.copy(contactThemeData);
                cloned.setPhoneNumber(info.getPhoneNumber());
                cloned.setVideoDownloadSuccess(true);

                // 如果存在之前的号码主题数据，则进行替换
                themeBox.query()
                        .equal(ThemeData_.phoneNumber, cloned.getPhoneNumber())
                        .build()
                        .remove();

                // 保存为号码主题数据
                cloned.setTheme(true);
                saveThemeToBox(cloned);
            }
        }
        HandlerUtils.runInMainThread(() -> reportContactResult(consumer, isSuccess));
    }

    private static void reportContactResult(final com.annimon.stream.function.Consumer<Boolean> consumer, final boolean isSuccess) {
        if (consumer != null) {
            consumer.accept(isSuccess);
        }
    }

    /**
     * The audio goes to ringtonePath, which, unlike themeAudioPath, does not touch
     * KEY_THEME_AUDIO_PATH. The video track goes to contactVideoPath(id). Every contact in the
     * list shares these two files.
     */
    private static void onContactVideoReady(final com.annimon.stream.function.Consumer<Boolean> consumer, final Context context, final ThemeData contactThemeData, final List<ContactInfo> contactInfo, final boolean setRingtoneWhenApplyTheme, final File file) {
        if (file == null) {
            HandlerUtils.runInMainThread(() -> reportContactVideoFailure(consumer));
        } else {
            String audioPath = ThemeSettingManager.ringtonePath(
                    AppInfoUtils.getAppName(context, context.getPackageName())
                            + "-" + contactThemeData.getTemplateName());
            String videoPath = ThemeSettingManager.contactVideoPath(contactThemeData.getId());
            FileUtils2.resetFile(audioPath);
            FileUtils2.resetFile(videoPath);
            // The split input is the per-id combined file that the download in applyContactThemes
            // wrote.
            boolean isSuccess = MediaMerger.separate(ThemeSettingManager.contactVideoWithAudioPath(contactThemeData.getId()),
                    audioPath, videoPath);
            if (!isSuccess) {
                HandlerUtils.runInMainThread(() -> reportContactVideoUnsaved(consumer));
            } else {
                // 给联系人都设置联系人主题数据
                for (ContactInfo info : contactInfo) {
                    ThemeData cloned = (ThemeData) ThemeCopier.copy(contactThemeData);
                    cloned.setPhoneNumber(info.getPhoneNumber());
                    cloned.setVideoDownloadSuccess(true);

                    // 更新联系人视频主题的铃声
                    if (setRingtoneWhenApplyTheme) {
                        // A failure for one contact posts a toast and the loop goes on. The copy
                        // still records the audio path as its ringtone.
                        if (!RingtoneUtils.setRingtoneForContact(info.getContactId(), audioPath, context)) {
                            HandlerUtils.runInMainThread(() -> showRingSetFailureToast());
                        }
                        // 更新本地的铃声设置名称
                        cloned.setRingtone(audioPath);
                        // Written once per contact with the same value, so with the option on the
                        // key ends up holding the template name.
                        SettingsUtils.putString("currentRingName", contactThemeData.getTemplateName());
                    }

                    // 如果存在之前的号码主题数据，则进行替换
                    themeBox.query()
                            .equal(ThemeData_.phoneNumber, cloned.getPhoneNumber())
                            .build()
                            .remove();

                    // 保存为号码主题数据
                    cloned.setTheme(true);
                    saveThemeToBox(cloned);
                }
                HandlerUtils.runInMainThread(() -> reportContactVideoSuccess(consumer));
            }
        }
    }

    private static void reportContactVideoFailure(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        if (consumer != null) {
            consumer.accept(false);
        }
    }

    /**
     * The consumer is called without a null check, so the contact video path needs a non-null
     * consumer.
     */
    private static void reportContactVideoUnsaved(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        consumer.accept(false);
    }

    /**
     * Shown on the main thread; callers post it there from the worker loop.
     */
    private static void showRingSetFailureToast() {
        ToastUtil.show("铃声设置失败，请重新设置", 1);
    }

    /**
     * Like reportContactVideoUnsaved, this needs a non-null consumer.
     */
    private static void reportContactVideoSuccess(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        consumer.accept(true);
    }

    /**
     * For an image there is no split and no ringtone step. Each contact gets a copy marked
     * image-downloaded, replacing any record with the same number.
     */
    private static void onContactImageReady(final com.annimon.stream.function.Consumer<Boolean> consumer, final List<ContactInfo> contactInfo, final ThemeData contactThemeData, final File file) {
        if (file == null) {
            HandlerUtils.runInMainThread(() -> reportContactImageFailure(consumer));
        } else {
            // 给联系人都设置联系人主题数据
            for (ContactInfo info : contactInfo) {
                ThemeData cloned = (ThemeData) ThemeCopier.copy(contactThemeData);
                cloned.setPhoneNumber(info.getPhoneNumber());
                cloned.setImageDownloadSuccess(true);

                // 如果存在之前的号码主题数据，则进行替换
                themeBox.query()
                        .equal(ThemeData_.phoneNumber, cloned.getPhoneNumber())
                        .build()
                        .remove();

                // 保存为号码主题数据
                cloned.setTheme(true);
                saveThemeToBox(cloned);
            }

            HandlerUtils.runInMainThread(() -> reportContactImageSuccess(consumer));
        }
    }

    /**
     * Needs a non-null consumer, as do the other contact reporters.
     */
    private static void reportContactImageFailure(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        consumer.accept(false);
    }

    private static void reportContactImageSuccess(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        consumer.accept(true);
    }

    /**
     * 异步方式为联系人设置主题
     * @param context 上下文
     * @param contactThemeData 联系人主题数据
     * @param setRingtoneWhenApplyTheme 是否设置主题视频音频为铃声
     * @param contactInfoList 联系人列表
     * @param consumer 设置完成后的回调
     */
    public static void applyContactThemesAsync(final Context context, final ThemeData contactThemeData,
                                               final boolean setRingtoneWhenApplyTheme,
                                               final List<ContactInfo> contactInfoList, final com.annimon.stream.function.Consumer<Boolean> consumer) {
        // A null context or theme returns silently. A theme that is not a video is also skipped
        // without calling the consumer.
        if (context == null || contactThemeData == null) return;

        if (contactThemeData.isVideo()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> applyContactVideoTask(contactThemeData, context, consumer, contactInfoList, setRingtoneWhenApplyTheme));
        }
    }

    /**
     * Works like onContactVideoReady, but the source is the local file in getPath(). A copy goes
     * to localContactVideoPath(id), and the split reads from the original path.
     */
    private static void applyContactVideoTask(final ThemeData contactThemeData, final Context context,
                                              final com.annimon.stream.function.Consumer<Boolean> consumer, final List contactInfoList,
                                              final boolean setRingtoneWhenApplyTheme) {
        FileUtils2.copyFile(
                contactThemeData.getPath(),
                ThemeSettingManager.localContactVideoPath(contactThemeData.getId()));
        String audioPath = ThemeSettingManager.ringtonePath(
                AppInfoUtils.getAppName(context, context.getPackageName())
                        + "-" + contactThemeData.getTemplateName());
        String videoPath = ThemeSettingManager.contactVideoPath(contactThemeData.getId());
        FileUtils2.resetFile(audioPath);
        FileUtils2.resetFile(videoPath);
        // A failed split stores nothing and reports false on the main thread.
        boolean isSuccess = MediaMerger.separate(contactThemeData.getPath(),
                audioPath, videoPath);
        if (!isSuccess) {
            HandlerUtils.runInMainThread(() -> reportLocalContactFailure(consumer));
        } else {
            // 给联系人都设置联系人主题数据
            for (ContactInfo info : (List<ContactInfo>) contactInfoList) {
                ThemeData cloned = (ThemeData) ThemeCopier.copy(contactThemeData);
                cloned.setPhoneNumber(info.getPhoneNumber());
                cloned.setVideoDownloadSuccess(true);

                // 更新联系人视频主题的铃声
                if (setRingtoneWhenApplyTheme) {
                    // A failed ringtone for one contact shows a toast, but that contact's record
                    // is still saved with the ringtone path.
                    if (!RingtoneUtils.setRingtoneForContact(info.getContactId(), audioPath, context)) {
                        HandlerUtils.runInMainThread(() -> showRingSetFailureToastAsync());
                    }
                    // 更新本地的铃声设置名称
                    cloned.setRingtone(audioPath);
                    SettingsUtils.putString("currentRingName", contactThemeData.getTemplateName());
                }

                // 如果存在之前的号码主题数据，则进行替换
                themeBox.query()
                        .equal(ThemeData_.phoneNumber, cloned.getPhoneNumber())
                        .build()
                        .remove();

                // 保存为号码主题数据
                cloned.setTheme(true);
                // Marked local as well as theme, which sets these copies apart from the ones
                // applyContactThemes stores.
                cloned.setLocal(true);
                saveThemeToBox(cloned);
            }
            // Needs a non-null consumer, like the other contact reporters.
            HandlerUtils.runInMainThread(() -> reportSuccess(consumer));
        }
    }

    private static void reportLocalContactFailure(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        consumer.accept(false);
    }

    private static void showRingSetFailureToastAsync() {
        ToastUtil.show("铃声设置失败，请重新设置", 1);
    }

    private static void reportSuccess(final com.annimon.stream.function.Consumer<Boolean> consumer) {
        consumer.accept(true);
    }

    /**
     * Every write of a ThemeData in this class goes through this call, except the direct put and
     * remove calls in deleteThemeById and saveThemeTask. A record with entity id 0 is inserted,
     * and one with a known entity id is updated.
     */
    public static void saveThemeToBox(ThemeData themeData) {
        themeBox.put(themeData);
    }

    /**
     * 当前应用的主题是否是视频
     */
    public static boolean hasVideoTheme() {
        // False when no theme is current, so callers can use it without checking for null.
        ThemeData themeData = getCurrentTheme();
        return themeData != null && themeData.isVideo();
    }

    /**
     * 壁纸图片路径
     */
    public static String wallpaperImagePath(String name) {
        // Creates the Pictures/wallpaper directory on each call and ignores the mkdirs result.
        // Name "abc" gives <Pictures>/wallpaper/abc.jpg.
        File dir = new File(PathUtils.getExternalPicturesPath() + File.separator + "wallpaper");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator + name + ".jpg";
    }

    /**
     * 壁纸视频路径
     */
    public static String wallpaperVideoPath(String name) {
        // Builds the same path as wallpaperDownloadVideoPath. Name "abc" gives
        // <Downloads>/wallpaper/abc.mp4.
        File dir = new File(PathUtils.getExternalDownloadsPath() + File.separator + "wallpaper");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator + name + ".mp4";
    }

    /**
     * 壁纸视频下载路径
     */
    public static String wallpaperDownloadVideoPath(String name) {
        // Used for weather clips with setting type 2, so those clips sit in the same folder as
        // single wallpaper videos, named by weather code.
        File dir = new File(PathUtils.getExternalDownloadsPath() + File.separator + "wallpaper");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator + name + ".mp4";
    }


    /**
     * 主题的图片路径
     */
    public static String themeImagePath() {
        // One fixed file in the internal cache, overwritten each time a theme image is applied. No
        // directory is created here.
        return PathUtils.getInternalAppCachePath() + File.separator + "CurrentSettingThemeImage.png";
    }

    /**
     * 锁屏的图片路径
     */
    public static String lockScreenImagePath() {
        // One fixed file for the lock-screen image, overwritten on every image lock-screen apply.
        return PathUtils.getInternalAppCachePath() + File.separator + "CurrentSettingLockScreenImage.png";
    }

    /**
     * 联系人图片路径
     */
    public static String contactImagePath(String id) {
        // One image file per theme id, so contacts that share a theme share one file.
        return PathUtils.getInternalAppCachePath() + File.separator + "ContactThemeImage_" + id + ".png";
    }

    /**
     * 主题的音视频合成路径
     */
    public static String themeVideoWithAudioPath() {
        // Fixed download target that onThemeVideoReady then splits. Only the most recent theme
        // video is kept here.
        return PathUtils.getExternalAppCachePath() + File.separator + "CurrentSettingThemeVideoWithAudio.mp4";
    }

    /**
     * 锁屏视频音频合成路径
     */
    public static String lockScreenVideoWithAudioPath() {
        // Fixed download target for a single lock-screen video, which is used as downloaded.
        return PathUtils.getExternalAppCachePath() + File.separator + "CurrentSettingLockScreenVideoWithAudio.mp4";
    }

    /**
     * 锁屏视频音频合成路径 增加id
     */
    public static String lockScreenVideoWithAudioPathForId(String id) {
        // The id is appended with no separator: id "07" gives
        // CurrentSettingLockScreenVideoWithAudio07.mp4. Setting type 1 weather clips use this
        // path.
        return PathUtils.getExternalAppCachePath() + File.separator + "CurrentSettingLockScreenVideoWithAudio" + id + ".mp4";
    }

    /**
     * 本地主题视频音频合成路径
     */
    public static String localThemeVideoPath() {
        // Fixed name, so each local theme copy overwrites the last one.
        return callShowVideoDir() + File.separator + "LocalSettingThemeVideoWithAudio.mp4";
    }

    /**
     * 联系人音视频合成路径
     */
    public static String contactVideoWithAudioPath(String id) {
        // One combined file per contact theme id, written by the download in applyContactThemes.
        return PathUtils.getExternalAppCachePath() + File.separator + "ContactThemeVideoWithAudio_" + id + ".mp4";
    }

    /**
     * 本地联系人音视频音频合成路径
     */
    public static String localContactVideoPath(String id) {
        // One copy per theme id, written by applyContactVideoTask.
        return callShowVideoDir() + File.separator + "LocalContactThemeVideoWithAudio_" + id + ".mp4";
    }

    /**
     * 主题视频路径
     */
    public static String themeVideoPath() {
        // Fixed output of the split in onThemeVideoReady and applyLocalThemeTask, so both write
        // the same file. refreshCurrentTheme also builds this path.
        return callShowVideoDir() + File.separator + "CurrentSettingThemeVideo.mp4";
    }

    /**
     * 主题视频路径 增加id
     */
    public static String themeVideoPathForId(String id) {
        // The id is appended with no separator; setting type 3 weather clips use it with the
        // weather code as the id.
        return callShowVideoDir() + File.separator + "CurrentSettingThemeVideo" + id + ".mp4";
    }

    /**
     * 锁屏视频路径
     */
    public static String lockScreenVideoPath() {
        // Builds a fixed file name in the call-show video directory and creates that directory as
        // a side effect.
        return callShowVideoDir() + File.separator + "CurrentSettingLockScreenVideo.mp4";
    }

    /**
     * 联系人视频路径
     */
    public static String contactVideoPath(String id) {
        // Split output for contact videos, named by theme id.
        return callShowVideoDir() + File.separator + "ContactThemeVideo_" + id + ".mp4";
    }

    /**
     * 联系人视频路径 增加id
     */
    public static String contactVideoPathForId(String id) {
        // Builds the same name pattern as contactVideoPath. Setting type 4 weather clips use it
        // with the weather code as the id, so a theme id equal to a weather code maps to the same
        // file.
        return callShowVideoDir() + File.separator + "ContactThemeVideo_" + id + ".mp4";
    }

    /**
     * 主题音频路径
     */
    public static String themeAudioPath(String name) {
        // The path is saved in settings before it is returned. Building it therefore changes what
        // currentThemeAudioPath returns, even if no file is written afterwards.
        String path = callShowAudioDir() + File.separator + name + ".mp3";
        // 更新当前的主题音频
        SettingsUtils.putString(KEY_THEME_AUDIO_PATH, path);
        return path;
    }

    /**
     * 锁屏音频路径
     */
    public static String lockScreenAudioPath(String name) {
        // Adds "_lockscreen" before the extension: name "Foo-Rain" gives Foo-Rain_lockscreen.mp3.
        // It is recorded under the lock-screen key.
        String path = callShowAudioDir() + File.separator + name + "_lockscreen" + ".mp3";
        // 更新当前的锁屏音频
        SettingsUtils.putString(KEY_LOCK_SCREEN_AUDIO_PATH, path);
        return path;
    }

    /**
     * 获取保存的天气编码
     */
    public static String savedWeatherCode() {
        // Returns whatever SettingsUtils holds for the weather code key; saveWeatherCode is the
        // only writer shown.
        return SettingsUtils.getString(KEY_WEATHER_CODE);
    }

    /**
     * 保存天气编码
     */
    public static void saveWeatherCode(String s) {
        SettingsUtils.putString(KEY_WEATHER_CODE,s);
    }

    /**
     * 铃声路径
     */
    public static String ringtonePath(String name) {
        // Same directory and naming as themeAudioPath but without the settings write, so contact
        // ringtones do not change the stored theme audio path.
        return callShowAudioDir() + File.separator + name + ".mp3";
    }

    /**
     * 录音的音频路径
     */
    public static String recordAudioPath(String name) {
        // Lives in its own .recordaudio directory, separate from theme audio.
        return recordAudioDir() + File.separator + name + ".mp3";
    }

    /**
     * 录制的视频路径
     */
    public static String recordVideoPath(String name) {
        // Lives in .recordvideo under Downloads; the directory is created on each call.
        return recordVideoDir() + File.separator + name + ".mp4";
    }

    /**
     * 本地音频目录
     */
    private static String callShowAudioDir() {
        // The leading dot in the folder name is kept as written. The directory is created on every
        // call and the mkdirs result is ignored.
        String callShowAudioDir = PathUtils.getExternalDownloadsPath() + File.separator + ".callshowaudio";
        File dir = new File(callShowAudioDir);
        dir.mkdirs();
        return callShowAudioDir;
    }

    /**
     * 录音的音频路径
     */
    private static String recordAudioDir() {
        // Same pattern as callShowAudioDir, but for recordings.
        String recordAudioDir = PathUtils.getExternalDownloadsPath() + File.separator + ".recordaudio";
        File dir = new File(recordAudioDir);
        dir.mkdirs();
        return recordAudioDir;
    }

    /**
     * 主题视频路径
     */
    private static String callShowVideoDir() {
        // Shared by every theme and contact video path, so calling any of them makes sure this
        // directory exists.
        String callShowVideoDir = PathUtils.getExternalDownloadsPath() + File.separator + ".callshowvideo";
        File dir = new File(callShowVideoDir);
        dir.mkdirs();
        return callShowVideoDir;
    }

    /**
     * 录制视频路径
     */
    private static String recordVideoDir() {
        // Same pattern as the other directory helpers.
        String recordVideoDir = PathUtils.getExternalDownloadsPath() + File.separator + ".recordvideo";
        File dir = new File(recordVideoDir);
        dir.mkdirs();
        return recordVideoDir;
    }

    /**
     * 铃声文件夹
     */
    public static String ringDir() {
        // Unlike the other directory helpers, mkdirs runs only when the path is not already a
        // directory.
        File dir = new File(PathUtils.getExternalDownloadsPath() + File.separator + "ring");

        if (!dir.isDirectory() || !dir.exists()) {
            dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }

    /**
     * Deletes only the files in the call-show audio directory whose names end with
     * THEME_VIDEO_AUDIO_SUFFIX. Other files there stay. Calling callShowAudioDir also creates the
     * directory if it is missing.
     */
    public static void clearCallShowAudio() {
        File callShowAudioDir = new File(callShowAudioDir());

        // Returns early when the path exists as something other than a directory.
        if (!callShowAudioDir.isDirectory()) {
            return;
        }

        File[] audioFiles = callShowAudioDir.listFiles((dir, name) -> acceptAudioFile(dir, name));

        for (File file : audioFiles) {
            // The return value of delete is ignored, so a file that cannot be removed is skipped
            // without notice.
            file.delete();
        }
    }

    /**
     * Null names are rejected before the suffix test.
     */
    private static boolean acceptAudioFile(final File dir, final String filename) {
        return filename != null && filename.endsWith(THEME_VIDEO_AUDIO_SUFFIX);
    }

    /**
     * Returns the last path that themeAudioPath built, which may belong to an apply that failed
     * after the path was built.
     */
    public static String currentThemeAudioPath() {
        return SettingsUtils.getString(KEY_THEME_AUDIO_PATH);
    }

    /**
     * 作品保存到数据库
     */
    public static void saveShowItem(ShowItem item) {
        // Matches on the item's id field, not its ObjectBox entity id. The first match is removed
        // before the new item is stored, so re-saving replaces that entry.
        ShowItem showItem = showItemBox.query()
                .equal(ShowItem_.id, item.getId())
                .build()
                .findFirst();
        if (showItem != null) {
            showItemBox.remove(showItem);
        }
        showItemBox.put(item);
    }

    /**
     * 通过ID查找ITEM
     */
    public static ShowItem findShowItem(String id) {
        // Null when no item has this id.
        return showItemBox.query()
                .equal(ShowItem_.id, id)
                .build()
                .findFirst();
    }

    /**
     * Returns liked records whose type is one of the listed values 1, 2 or 8, in whatever order
     * the query returns them.
     */
    public static List<ThemeData> getLikedThemes() {
        List<ThemeData> themeDatas = themeBox.query()
                .equal(ThemeData_.isLike, true)
                .in(ThemeData_.type, new int[]{1, 2, 8})
                .build()
                .find();
        return themeDatas;
    }

    /**
     * Looks up the first record by its id field, not its entity id, and acts only on that one.
     */
    public static void deleteThemeById(String id) {
        // 删除该主题
        ThemeData oldData = themeBox.query()
                .equal(ThemeData_.id, id)
                .build()
                .findFirst();
        // A current theme only has isLike cleared and is written back. Any other match is passed
        // to themeBox.remove instead.
        if (oldData.isCurrentTheme()) {
            oldData.setLike(false);
            themeBox.put(oldData);
        } else {
            themeBox.remove(oldData);
        }
    }

    public static void saveThemeAsync(ThemeData themeData) {
        // Runs saveThemeTask on the thread pool with no callback, so the caller cannot tell when
        // the box is updated.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> saveThemeTask(themeData));
    }

    private static void saveThemeTask(ThemeData themeData) {
        // Carries over the entity id of the first stored record with the same template id, so that
        // entity id goes with themeData into the box call below. isLike decides which of the two
        // calls is made. A record in use (call theme, wallpaper or lock screen) is kept and only
        // takes the new like state.
        List<ThemeData> fTHemeData = themeBox.find(ThemeData_.id, themeData.getId());
        if (fTHemeData != null && !fTHemeData.isEmpty()) {
            ThemeData stored = fTHemeData.get(0);
            if (stored.isCurrentTheme() || stored.isCurrentWallpaper() || stored.isCurrentLockScreen()) {
                stored.setLike(themeData.isLike());
                // The like count is copied along with the flag, so the record in use shows the
                // updated count.
                stored.setLikeCount(themeData.getLikeCount());
                themeBox.put(stored);
                return;
            }
            themeData.setEntityId(fTHemeData.get(0)
                    .getEntityId());
        }

        if (themeData.isLike()) {
            themeBox.put(themeData);
        } else {
            themeBox.remove(themeData);
        }
    }

    /**
     * Flips the like flag and adjusts the count in memory first. For example, unliked with a count
     * of 10 becomes liked with 11, and a second call goes back to unliked with 10.
     */
    public static void likeTheme(ThemeData themeData) {
        themeData.setLike(!themeData.isLike());

        int addLikeCount = themeData.isLike() ? 1 : -1;

        themeData.setLikeCount(themeData.getLikeCount() + addLikeCount);

        // Ad items stop here, so their flag and count change only in memory; nothing is saved,
        // posted or sent.
        if (themeData.isAd()) return;

        // The save runs on the thread pool, and the event below is posted without waiting for it
        // to finish.
        ThemeSettingManager.saveThemeAsync(themeData);

        EventBus.getDefault()
                .post(new ThemeChangedEvent());

        // Builds {"data":{"actionType":1,"templateId":<id>}}. actionType is 1 for both like and
        // unlike. A JSONException is only printed, and the request is still sent.
        JSONObject jsonData = new JSONObject();
        JSONObject item = new JSONObject();
        try {
            item.put("actionType", 1);
            item.put("templateId", themeData.getId());
            jsonData.put("data", item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new WallpaperApi is created for every call, using the application context from
        // Utils.getApp().
        WallpaperApi api = new WallpaperApi(Utils.getApp());
        // Both callbacks are empty, so a failed report has no effect on the local like state.
        api.requestTemplateUse(jsonData, new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(CommonServerError error) {

            }
        });
    }

    /**
     * Liked records with type 5, in query order, with no sorting.
     */
    public static List<ThemeData> getLikedType5Themes() {
        List<ThemeData> themeDatas = themeBox.query()
                .equal(ThemeData_.isLike, true)
                .equal(ThemeData_.type, 5L)
                .build()
                .find();
        return themeDatas;
    }

    /**
     * 获取所有被喜欢的类型4的主题数据
     */
    public static List<ThemeData> getLikedType4Themes() {
        // Liked records with type 4, in query order, with no sorting.
        return themeBox.query()
                .equal(ThemeData_.isLike, true)
                .equal(ThemeData_.type, 4L)
                .build()
                .find();
    }

    /**
     * 获取类型1和2的主题
     */
    public static List<ThemeData> getThemesType12() {
        // Records with isTheme set whose type is 1 or 2, which includes the per-contact copies.
        return themeBox.query()
                .equal(ThemeData_.isTheme, true)
                .in(ThemeData_.type, new int[]{1, 2})
                .build()
                .find();
    }

    /**
     * 获取类型5的主题，按entityId排序
     */
    public static List<ThemeData> getThemeType5ByEntityId() {
        // Records with isTheme set and type 5, in ascending entity id order, which follows the
        // order they were first inserted.
        List<ThemeData> fTHemeData = themeBox.query()
                .equal(ThemeData_.isTheme, true)
                .equal(ThemeData_.type, 5L)
                .order(ThemeData_.entityId)
                .build()
                .find();
        return fTHemeData;
    }

    /**
     * 获取类型4的主题，按entityId排序
     */
    public static List<ThemeData> getThemeType4ByEntityId() {
        // Same as getThemeType5ByEntityId, but for type 4.
        List<ThemeData> fTHemeData = themeBox.query()
                .equal(ThemeData_.isTheme, true)
                .equal(ThemeData_.type, 4L)
                .order(ThemeData_.entityId)
                .build()
                .find();
        return fTHemeData;
    }

    /**
     * Returns at once when no theme is current. Otherwise it builds the video and audio paths for
     * a downloaded video theme, or the image path for a downloaded image theme. Building the video
     * path creates the call-show video directory. The audio path is only read from settings and is
     * not rebuilt.
     */
    public static void refreshCurrentTheme() {
        ThemeData currentTheme = ThemeSettingManager.getCurrentTheme();
        if (currentTheme == null) {
            return;
        }

        if (currentTheme.isVideo()) {
            if (currentTheme.isVideoDownloadSuccess()) {
                String videoPath = ThemeSettingManager.themeVideoPath();
                String audioPath = ThemeSettingManager.currentThemeAudioPath();
            }
        } else {
            if (currentTheme.isImageDownloadSuccess()) {
                String imagePath = ThemeSettingManager.themeImagePath();
            }
        }
    }
}
