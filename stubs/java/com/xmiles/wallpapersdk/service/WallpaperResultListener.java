// Stand-in for the wallpaper SDK's (com.xmiles.wallpapersdk) result callback of a wallpaper set.
package com.xmiles.wallpapersdk.service;

public interface WallpaperResultListener {

    void onSetWallpaperResult(boolean success);
}
