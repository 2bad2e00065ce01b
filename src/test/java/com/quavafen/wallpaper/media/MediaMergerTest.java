package com.quavafen.wallpaper.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MediaMergerTest {

    @Test
    public void splitsAThemeVideoIntoItsAudioAndASilentVideo() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        String theme = new File(dir, "theme.mp4").getPath();
        byte[] videoSamples = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        byte[] audioSamples = new byte[]{9, 10, 11};
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(theme),
                MediaFormat.createVideoFormat("video/avc", 320, 240), videoSamples);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(theme),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), audioSamples);
        File audio = new File(dir, "ring.mp3");
        File video = new File(dir, "video.mp4");

        assertTrue(MediaMerger.separate(theme, audio.getPath(), video.getPath()));
        assertArrayEquals(audioSamples, Files.readAllBytes(audio.toPath()));
        assertArrayEquals(videoSamples, Files.readAllBytes(video.toPath()));
    }

    @Test
    public void aVideoWithoutSoundIsNotSplit() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        String silent = new File(dir, "silent.mp4").getPath();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(silent),
                MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[]{1, 2});

        assertFalse(MediaMerger.separate(silent, new File(dir, "a.mp3").getPath(),
                new File(dir, "v.mp4").getPath()));
    }
}
