package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.media.AudioManager;

import com.blankj.utilcode.util.Utils;

/**
 * 音频资源管理类
 */
public class AudioFocusUtil {
    private static void onFocusChange(int focusChange) {

    }

    public static void requestFocus() {
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(focusChange -> onFocusChange(focusChange),
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }
}
