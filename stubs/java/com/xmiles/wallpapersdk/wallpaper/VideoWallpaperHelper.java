// Stand-in for the wallpaper SDK's (com.xmiles.wallpapersdk) video wallpaper helper: it remembers
// the video in WallpaperConfig and asks the system to make VideoWallpaperService the live
// wallpaper; the system's answer comes back to the activity's onActivityResult.
package com.xmiles.wallpapersdk.wallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.xmiles.wallpapersdk.config.WallpaperConfig;
import com.xmiles.wallpapersdk.service.VideoWallpaperService;
import com.xmiles.wallpapersdk.service.WallpaperResultListener;

public class VideoWallpaperHelper {

    /**
     * mute: the video plays silent. The listener, when given, hears false if the system has no
     * live wallpaper page.
     */
    public static void setVideoWallpaper(String path, boolean mute, Activity activity, int requestCode,
                                         WallpaperResultListener listener) {
        WallpaperConfig.setVideoPath(path, activity);
        WallpaperConfig.setVoiceEnabled(!mute, activity);
        WallpaperConfig.setVideoWallpaperEnabled(true, activity);
        VideoWallpaperService.start(activity);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, VideoWallpaperService.class));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onSetWallpaperResult(false);
            }
        }
    }

    /** Whether VideoWallpaperService is the system's current live wallpaper. */
    public static boolean isWallpaperRunning(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName())
                && VideoWallpaperService.class.getName().equals(info.getServiceName());
    }

    public static boolean isLiveWallpaperActive(Context context) {
        return isWallpaperRunning(context);
    }
}
