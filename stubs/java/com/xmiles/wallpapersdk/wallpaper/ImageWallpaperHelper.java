// Stand-in for the wallpaper SDK's (com.xmiles.wallpapersdk) image wallpaper helper: the image file
// is handed on to WallpaperManager.
package com.xmiles.wallpapersdk.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xmiles.wallpapersdk.service.WallpaperResultListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageWallpaperHelper {

    /**
     * Would open the system's own page for setting the image; the stand-in has none to offer, so
     * it answers false and the caller sets the file itself through setWallpaper.
     */
    public static boolean requestSetWallpaper(String path, Activity activity, int requestCode) {
        return false;
    }

    /**
     * Sets the image file as wallpaper for the given WallpaperManager.FLAG_* screens. When the
     * context is a WallpaperResultListener it hears the result on the main thread.
     */
    public static void setWallpaper(String path, int which, Context context) {
        boolean success;
        try (InputStream in = new FileInputStream(path)) {
            WallpaperManager.getInstance(context).setStream(in, null, true, which);
            success = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            success = false;
        }
        if (context instanceof WallpaperResultListener) {
            final boolean result = success;
            new Handler(Looper.getMainLooper()).post(
                    () -> ((WallpaperResultListener) context).onSetWallpaperResult(result));
        }
    }
}
