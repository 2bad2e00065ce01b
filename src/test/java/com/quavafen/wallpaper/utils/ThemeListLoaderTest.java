package com.quavafen.wallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.annimon.stream.Optional;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.constants.AppConfig;
import com.quavafen.stepaward.business.net.bean.wallpaper.ShowItem;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.stubserver.BackendServer;
import com.quavafen.wallpaper.model.AdIntervalManager;
import com.quavafen.wallpaper.model.bean.resp.RespThemeList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThemeListLoaderTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final List<Optional<RespThemeList>> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the shared WallpaperApi and ad rule belong to the application of an earlier test
        for (Field field : new Field[]{ThemeListLoader.class.getDeclaredField("themeService"),
                AdIntervalManager.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        BoxStoreHolder.init(app);
        AppFlag.setEnabled(false);
    }

    @After
    public void tearDown() {
        AppFlag.setEnabled(true);
    }

    private ThemeListLoader load(String name, String classifyId) throws InterruptedException {
        ThemeListLoader loader = ThemeListLoader.getLoader(name, RuntimeEnvironment.getApplication());
        loader.setClassifyId(classifyId);
        loader.addListener("test", answers::add);
        int before = answers.size();
        loader.refresh(true);
        backend.await(() -> answers.size() > before);
        return loader;
    }

    @Test
    public void loadsACategoryPageWithAdSlotsAndResumesTodaysSavedPage() throws InterruptedException {
        AdIntervalManager ads = AdIntervalManager.getInstance(RuntimeEnvironment.getApplication());
        backend.await(() -> ads.getConfig().getMaterialPage() == 4);
        ThemeListLoader loader = load("list-ads", "2");
        assertTrue(loader.hasMore());
        List<ThemeData> shown = loader.getThemesWithAds(6);
        // 20 themes of the page, an ad after every 4 (the server's materialPage)
        assertEquals(25, shown.size());
        assertEquals("793", shown.get(4).getAdId());
        assertEquals("v1", shown.get(6).getId());

        ShowItem item = new ShowItem();
        item.setId("2");
        item.setPage(2);
        item.setTime(System.currentTimeMillis());
        ThemeSettingManager.saveShowItem(item);
        ThemeListLoader resumed = load("list-resumed", "2");
        assertEquals(2, resumed.getStartPage());
        assertEquals("t20", resumed.getNonLocalThemes().get(0).getId());
        assertFalse(resumed.hasMore());
    }

    @Test
    public void aFailedRequestDoesNotBlockTheNextRefresh() throws Exception {
        backend.getServer().stop();
        ThemeListLoader loader = load("list-failed", "2");
        assertTrue(answers.get(0).isEmpty());

        BackendServer server = new BackendServer().start();
        try {
            AppConfig.setServerHost(server.getBaseUrl());
            loader.pullRefresh();
            backend.await(() -> answers.size() == 2);
            assertEquals(20, answers.get(1).get().getList().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        ThemeListLoader loader = load("list-retry", "2");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        backend.getServer().stop();
        loader.loadMore();
        backend.await(() -> answers.size() == 2);
        assertTrue(answers.get(1).isEmpty());

        BackendServer server = new BackendServer().start();
        try {
            AppConfig.setServerHost(server.getBaseUrl());
            loader.loadMore();
            backend.await(() -> answers.size() == 3);
            assertEquals("t20", answers.get(2).get().getList().get(0).getId());
        } finally {
            server.stop();
        }
    }
}
