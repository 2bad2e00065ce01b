package com.quavafen.stepaward.business.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.quavafen.stepaward.base.utils.ContextUtils;

/**
 * 应用设置与引导标记，全部存放在 PreferenceStore 的默认文件中
 */
public class SettingsUtils {

    private static final String KEY_CALL_SHOW_ENABLED = "callShowEnabled";
    private static final String KEY_EVENT_COUNT = "eventCount";
    private static final String KEY_SET_SHOW_ID = "setShowId";
    private static final String KEY_SHOW_COUNT = "showCount";
    private static final String KEY_CONTACT_GUIDE = "contactGuideEnabled";
    private static final String KEY_SCROLL_GUIDE = "scrollGuideEnabled";
    private static final String KEY_SET_THEME_GUIDE = "setThemeGuideEnabled";
    private static final String KEY_LOCAL_VIDEO_GUIDE = "localVideoGuideEnabled";
    private static final String KEY_IN_THEME_DETAILS = "inThemeDetails";
    private static final String KEY_WALLPAPER_CLASSIFY_ID = "wallpaperClassifyId";
    private static final String KEY_PAGE_KEY = "pageKey";
    private static final String KEY_LIKE_ANIMATION_COUNT = "likeAnimationCount";

    private static PreferenceStore store() {
        return PreferenceStore.getInstance(ContextUtils.getContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return store().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        store().putBoolean(key, value).commit();
    }

    /**
     * 未保存过时返回空串
     */
    public static String getString(String key) {
        return store().getString(key, "");
    }

    public static void putString(String key, String value) {
        store().putString(key, value).commit();
    }

    public static long getLong(String key) {
        return store().getLong(key, 0L);
    }

    public static boolean isCallShowEnabled() {
        return getBoolean(KEY_CALL_SHOW_ENABLED, true);
    }

    public static void setCallShowEnabled(boolean enabled) {
        putBoolean(KEY_CALL_SHOW_ENABLED, enabled);
    }

    public static int getEventCount() {
        return store().getInt(KEY_EVENT_COUNT, 0);
    }

    public static void setEventCount(int count) {
        store().putInt(KEY_EVENT_COUNT, count).commit();
    }

    /**
     * 已设置为来电秀的主题 id，未设置时为 -1
     */
    public static int getSetShowId() {
        return store().getInt(KEY_SET_SHOW_ID, -1);
    }

    public static int getShowCount() {
        return store().getInt(KEY_SHOW_COUNT, 0);
    }

    public static boolean isContactGuideEnabled() {
        return getBoolean(KEY_CONTACT_GUIDE, true);
    }

    public static void setContactGuideEnabled(boolean enabled) {
        putBoolean(KEY_CONTACT_GUIDE, enabled);
    }

    public static boolean isScrollGuideEnabled() {
        return getBoolean(KEY_SCROLL_GUIDE, true);
    }

    public static void setScrollGuideEnabled(boolean enabled) {
        putBoolean(KEY_SCROLL_GUIDE, enabled);
    }

    public static boolean isSetThemeGuideEnabled() {
        return getBoolean(KEY_SET_THEME_GUIDE, true);
    }

    public static void setSetThemeGuideEnabled(boolean enabled) {
        putBoolean(KEY_SET_THEME_GUIDE, enabled);
    }

    public static void setLocalVideoGuideEnabled(boolean enabled) {
        putBoolean(KEY_LOCAL_VIDEO_GUIDE, enabled);
    }

    public static void setInThemeDetails(boolean inThemeDetails) {
        putBoolean(KEY_IN_THEME_DETAILS, inThemeDetails);
    }

    public static void setWallpaperClassifyId(String classifyId) {
        putString(KEY_WALLPAPER_CLASSIFY_ID, classifyId);
    }

    public static void savePageKey(String pageKey) {
        putString(KEY_PAGE_KEY, pageKey);
    }

    /**
     * 记录点赞动画播放次数
     */
    public static void onLikeAnimationStart() {
        store().putInt(KEY_LIKE_ANIMATION_COUNT, store().getInt(KEY_LIKE_ANIMATION_COUNT, 0) + 1).commit();
    }

    /**
     * 打开本应用的系统详情页，返回时带 requestCode
     */
    public static void openPermissionSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}
