// Stand-in for the wallpaper SDK's (com.xmiles.wallpapersdk) live wallpaper: each engine plays the
// video WallpaperConfig names, looping, with sound only when enabled, through MediaPlayer on the
// wallpaper's surface.
package com.xmiles.wallpapersdk.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.xmiles.wallpapersdk.config.WallpaperConfig;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VideoWallpaperService extends WallpaperService {

    private static final Set<VideoEngine> ENGINES = new CopyOnWriteArraySet<>();

    /** Makes the running wallpaper, if this is it, play the video now in WallpaperConfig. */
    public static void start(Context context) {
        for (VideoEngine engine : ENGINES) {
            engine.play();
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    private class VideoEngine extends Engine {
        private MediaPlayer player;
        private SurfaceHolder holder;

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            holder = surfaceHolder;
            ENGINES.add(this);
            play();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else {
                player.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            ENGINES.remove(this);
            release();
            super.onSurfaceDestroyed(surfaceHolder);
        }

        void play() {
            release();
            String path = WallpaperConfig.getVideoPath(VideoWallpaperService.this);
            if (holder == null || TextUtils.isEmpty(path) || !WallpaperConfig.isVideoWallpaperEnabled(VideoWallpaperService.this)) {
                return;
            }
            player = new MediaPlayer();
            try {
                player.setSurface(holder.getSurface());
                player.setDataSource(path);
                player.setLooping(true);
                float volume = WallpaperConfig.isVoiceEnabled(VideoWallpaperService.this) ? 1f : 0f;
                player.setVolume(volume, volume);
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
                release();
            }
        }

        private void release() {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
