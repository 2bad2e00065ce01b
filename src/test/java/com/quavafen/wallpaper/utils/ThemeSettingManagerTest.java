package com.quavafen.wallpaper.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.media.MediaFormat;
import android.media.RingtoneManager;
import android.provider.MediaStore;

import com.annimon.stream.Optional;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.wallpaper.model.bean.ContactInfo;
import com.quavafen.wallpaper.model.bean.resp.RespThemeList;
import com.quavafen.wallpaper.model.event.ThemeChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeSettingManagerTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static int loaders;
    private Application app;
    private final List<Boolean> results = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the loaders' shared WallpaperApi belongs to the application of an earlier test
        Field service = ThemeListLoader.class.getDeclaredField("themeService");
        service.setAccessible(true);
        service.set(null, null);
        app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        BoxStoreHolder.init(app);
    }

    /** The themes of a category as the list screens get them. */
    private ThemeData theme(String classifyId, String id) throws InterruptedException {
        List<Optional<RespThemeList>> answer = new ArrayList<>();
        ThemeListLoader loader = ThemeListLoader.getLoader("settings-" + loaders++, app);
        loader.setClassifyId(classifyId);
        loader.addListener("test", answer::add);
        loader.refresh(false);
        backend.await(() -> !answer.isEmpty());
        for (ThemeData theme : loader.getNonLocalThemes()) {
            if (theme.getId().equals(id)) {
                return theme;
            }
        }
        throw new AssertionError(id);
    }

    private void awaitResult() throws InterruptedException {
        backend.await(() -> !results.isEmpty());
        assertEquals(Arrays.asList(true), results);
        results.clear();
    }

    @Subscribe
    public void onThemeChanged(ThemeChangedEvent event) {
        events.add(event);
    }

    @Test
    public void downloadsAThemeImageIntoTheGallery() throws Exception {
        ThemeData theme = theme("2", "t1");
        ThemeSettingManager.downloadImage(app, theme, results::add, null);
        awaitResult();

        String path = ThemeSettingManager.wallpaperImagePath(theme.getTemplateName());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/media/theme_1.png").toPath()),
                Files.readAllBytes(new File(path).toPath()));
        // the gallery's row has the picture's own type and bytes
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor row = app.getContentResolver().query(images,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("image/jpeg", row.getString(1));
            try (InputStream in = app.getContentResolver().openInputStream(ContentUris.withAppendedId(images, row.getLong(0)))) {
                assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
            }
        }
    }

    @Test
    public void setsAVideoAsTheCallThemeWithItsSoundAsRingtone() throws Exception {
        byte[] sound = {9, 10, 11};
        String download = ThemeSettingManager.themeVideoWithAudioPath();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(download),
                MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[]{1, 2, 3});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(download),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), sound);
        ThemeData theme = theme("2", "v1");

        ThemeSettingManager.applyThemeWithRingtone(app, theme, true, results::add);
        awaitResult();

        ThemeData current = ThemeSettingManager.getCurrentTheme();
        assertEquals("v1", current.getId());
        assertTrue(current.isVideoDownloadSuccess());
        assertArrayEquals(sound, Files.readAllBytes(new File(current.getRingtone()).toPath()));
        assertTrue(new File(ThemeSettingManager.themeVideoPath()).isFile());
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void setsAThemeForChosenContactsAndAsLockScreen() throws Exception {
        ThemeData theme = theme("2", "t2");
        List<ContactInfo> contacts = new ArrayList<>();
        for (String number : new String[]{"13800138000", "13900139000"}) {
            ContactInfo contact = new ContactInfo();
            contact.setPhoneNumber(number);
            contacts.add(contact);
        }
        ThemeSettingManager.applyContactThemes(app, theme, false, contacts, results::add);
        awaitResult();

        ThemeData first = ThemeSettingManager.findThemeByPhone("13800138000");
        ThemeData second = ThemeSettingManager.findThemeByPhone("13900139000");
        assertEquals("t2", first.getId());
        assertEquals("t2", second.getId());
        assertNotEquals(first.getEntityId(), second.getEntityId());
        assertTrue(new File(ThemeSettingManager.contactImagePath("t2")).isFile());

        ThemeSettingManager.applyTheme(app, theme("2", "t3"), results::add);
        awaitResult();
        assertEquals("t3", ThemeSettingManager.getCurrentLockScreen().getId());
        assertTrue(new File(ThemeSettingManager.lockScreenImagePath()).isFile());
    }

    @Test
    public void likingStoresPostsAndReportsItAndUnlikingForgetsIt() throws Exception {
        EventBus.getDefault().register(this);
        try {
            ThemeSettingManager.likeTheme(theme("2", "t4"));
            backend.await(() -> ThemeSettingManager.getLikedThemes().size() == 1);
            assertEquals(1, events.size());
            // the server counts the like: the next page shows it
            backend.await(() -> {
                try {
                    return theme("2", "t4").getLikeCount() == 41;
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });

            ThemeData liked = ThemeSettingManager.getLikedThemes().get(0);
            ThemeSettingManager.likeTheme(liked);
            backend.await(() -> ThemeSettingManager.getLikedThemes().isEmpty());
            assertEquals(2, events.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void unlikingTheCallThemeInUseKeepsIt() throws Exception {
        ThemeData theme = theme("2", "t5");
        theme.setCurrentTheme(true);
        ThemeSettingManager.saveTheme(theme);

        ThemeSettingManager.likeTheme(theme("2", "t5"));
        backend.await(() -> ThemeSettingManager.getLikedThemes().size() == 1);
        ThemeSettingManager.likeTheme(theme("2", "t5"));
        backend.await(() -> ThemeSettingManager.getLikedThemes().isEmpty());

        assertEquals("t5", ThemeSettingManager.getCurrentTheme().getId());
    }

    @Test
    public void keepsTheWeatherCodeAndDownloadsItsWallpaperClip() throws Exception {
        ThemeSettingManager.saveWeatherCode("2");
        ThemeData weather = theme("1250673428596437001", "w1");

        ThemeSettingManager.downloadWeatherOrTemplate(app, weather, 0, results::add);
        awaitResult();

        File clip = new File(ThemeSettingManager.wallpaperDownloadVideoPath(ThemeSettingManager.savedWeatherCode()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/media/cloudy.mp4").toPath()),
                Files.readAllBytes(clip.toPath()));
    }
}
