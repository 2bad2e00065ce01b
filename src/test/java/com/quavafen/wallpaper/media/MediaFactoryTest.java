package com.quavafen.wallpaper.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaFactoryTest {

    @Test
    public void defaultPlayerPreparesAndPlaysAThemeVideo() {
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/CurrentSettingThemeVideo.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(15000, 100));
        VideoPlayer player = MediaFactory.createDefault(RuntimeEnvironment.getApplication());
        player.setDataSource(path);
        player.prepare();
        assertFalse(player.isPrepared());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(player.isPrepared());
        assertTrue(player.isPlaying());
        assertEquals(15000, player.getDuration());

        player.stop();
        player.reset();
        assertFalse(player.isPrepared());
    }
}
