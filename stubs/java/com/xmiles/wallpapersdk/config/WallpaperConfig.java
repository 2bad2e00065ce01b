// Stand-in for the wallpaper SDK's (com.xmiles.wallpapersdk) settings: the video wallpaper's file,
// sound and whether it is enabled, kept in SharedPreferences for VideoWallpaperService.
package com.xmiles.wallpapersdk.config;

import android.content.Context;
import android.content.SharedPreferences;

public class WallpaperConfig {

    private static final String PREFS = "wallpaper_sdk_config";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setVideoPath(String path, Context context) {
        prefs(context).edit().putString("video_path", path).apply();
    }

    public static String getVideoPath(Context context) {
        return prefs(context).getString("video_path", null);
    }

    public static void setVideoWallpaperEnabled(boolean enabled, Context context) {
        prefs(context).edit().putBoolean("video_enabled", enabled).apply();
    }

    public static boolean isVideoWallpaperEnabled(Context context) {
        return prefs(context).getBoolean("video_enabled", false);
    }

    public static void setVoiceEnabled(boolean enabled, Context context) {
        prefs(context).edit().putBoolean("voice_enabled", enabled).apply();
    }

    public static boolean isVoiceEnabled(Context context) {
        return prefs(context).getBoolean("voice_enabled", false);
    }
}
