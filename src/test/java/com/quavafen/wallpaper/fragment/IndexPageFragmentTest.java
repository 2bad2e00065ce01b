package com.quavafen.wallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.constants.AppConfig;
import com.quavafen.stepaward.business.event.TrackedValue;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.stubserver.BackendServer;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.ThemeDetailsActivity;
import com.quavafen.wallpaper.activity.WeatherThemeDetailsActivity;
import com.quavafen.wallpaper.adapter.MainTabItemAdapter;
import com.quavafen.wallpaper.adapter.ThemeListAdapter;
import com.quavafen.wallpaper.model.AdIntervalManager;
import com.quavafen.wallpaper.model.bean.VideoActivityData;
import com.quavafen.wallpaper.utils.BoxStoreHolder;
import com.quavafen.wallpaper.utils.ThemeListLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The wallpaper tab hosted in an activity as MainActivity's pager hosts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IndexPageFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<FragmentActivity> controller;
    private IndexPageFragment fragment;

    @Before
    public void setUp() throws Exception {
        // the shared WallpaperApi and ad rule belong to the application of an earlier test
        for (Field field : new Field[]{ThemeListLoader.class.getDeclaredField("themeService"),
                AdIntervalManager.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // each test is a new run of the app: no loader of an earlier one
        Field loaders = ThemeListLoader.class.getDeclaredField("loaders");
        loaders.setAccessible(true);
        ((java.util.Map<?, ?>) loaders.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        BoxStoreHolder.init(app);
        AppFlag.setEnabled(false);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        AppFlag.setEnabled(true);
    }

    /** Adds the tab and marks it visible, as the pager does for its current page. */
    private void showTab() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new IndexPageFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
    }

    private <T extends View> T view(int id) {
        return fragment.getView().findViewById(id);
    }

    private List<ThemeData> gridThemes() {
        RecyclerView grid = view(R.id.theme_list);
        return grid == null ? java.util.Collections.emptyList() : ((ThemeListAdapter) grid.getAdapter()).getData();
    }

    /** Waits for answers of the backend while the app's clock runs on. */
    private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        backend.await(() -> {
            idle();
            return done.getAsBoolean();
        });
    }

    /** The grid puts an ad after every fourth theme once the server's ad rule is in. */
    private void awaitAdRule() throws InterruptedException {
        AdIntervalManager ads = AdIntervalManager.getInstance(RuntimeEnvironment.getApplication());
        await(() -> ads.getConfig().getMaterialPage() == 4);
    }

    private void awaitGrid(String id) throws InterruptedException {
        await(() -> gridThemes().stream().anyMatch(theme -> id.equals(theme.getId())));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForLayoutPosition(position).itemView;
    }

    private void showCategory(int position, String firstId) throws InterruptedException {
        item(view(R.id.theme_list_top_list_horizontal), position).performClick();
        awaitGrid(firstId);
        idle();
    }

    private Intent nextDetails() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private void drag(View target, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void showsTheCategoriesAndOpensTheFirst() throws InterruptedException {
        showTab();
        awaitGrid("w1");
        assertEquals("动态壁纸", ((TextView) view(R.id.tv_title)).getText().toString());
        MainTabItemAdapter tabs = (MainTabItemAdapter) ((RecyclerView) view(R.id.theme_list_top_list_horizontal)).getAdapter();
        assertEquals(2, tabs.getItemCount());
        assertTrue(tabs.getData().get(0).isSelect());
        assertEquals(View.GONE, view(R.id.loadFailView).getVisibility());

        // Closed, the grid no longer takes the weather events.
        ThemeListAdapter grid = (ThemeListAdapter) ((RecyclerView) view(R.id.theme_list)).getAdapter();
        controller.pause().stop().destroy();
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(grid));
    }

    @Test
    public void switchesCategoryFromTheStrip() throws InterruptedException {
        showTab();
        awaitGrid("w1");
        showCategory(1, "t1");
        MainTabItemAdapter tabs = (MainTabItemAdapter) ((RecyclerView) view(R.id.theme_list_top_list_horizontal)).getAdapter();
        assertFalse(tabs.getData().get(0).isSelect());
        assertTrue(tabs.getData().get(1).isSelect());
        assertFalse(gridThemes().stream().anyMatch(theme -> "w1".equals(theme.getId())));
    }

    @Test
    public void pullsToRefreshLoadsMoreAndScrollsToTopOnReselect() throws InterruptedException {
        showTab();
        awaitGrid("w1");
        showCategory(1, "t1");
        SmartRefreshLayout refresh = view(R.id.theme_list_smartrefreshlayout);
        drag(refresh, 100, 600);
        assertEquals(RefreshState.Refreshing, refresh.getState());
        await(() -> refresh.getState() == RefreshState.None);

        // the grid's last row loads the next page, then shows that there is no more
        RecyclerView grid = view(R.id.theme_list);
        item(grid, grid.getAdapter().getItemCount() - 1);
        awaitGrid("t21");
        await(() -> item(grid, grid.getAdapter().getItemCount() - 1)
                .findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE);

        // a reselected bottom tab (MainTabView) scrolls the grid back to the top
        fragment.onRefresh2();
        idle();
        idle();
        assertFalse(grid.canScrollVertically(-1));
    }

    @Test
    public void tappingAThemeOpensItsDetails() throws InterruptedException {
        awaitAdRule();
        showTab();
        awaitGrid("w1");
        item(view(R.id.theme_list), 0).performClick();
        Intent weather = nextDetails();
        assertEquals(WeatherThemeDetailsActivity.class.getName(), weather.getComponent().getClassName());
        VideoActivityData data = weather.getParcelableExtra("data1");
        assertEquals("1", data.getSource());
        assertEquals("顶栏分类-天气", data.getSourceName());
        assertEquals(0, weather.getIntExtra("data2", -1));

        showCategory(1, "t1");
        // v1 follows t1..t4, an ad and t5: the sixth theme, ads not counted
        item(view(R.id.theme_list), 6).performClick();
        Intent details = nextDetails();
        assertEquals(ThemeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(5, details.getIntExtra("data2", -1));
    }

    @Test
    public void likesAThemeFromTheGrid() throws InterruptedException {
        showTab();
        awaitGrid("w1");
        showCategory(1, "t1");
        ThemeData first = gridThemes().get(0);
        int likes = first.getLikeCount();
        TextView like = item(view(R.id.theme_list), 0).findViewById(R.id.theme_list_item_like);
        like.performClick();
        idle();
        assertTrue(first.isLike());
        assertEquals(likes + 1, first.getLikeCount());
        TextView redrawn = item(view(R.id.theme_list), 0).findViewById(R.id.theme_list_item_like);
        assertEquals(first.getLikeCountText(), redrawn.getText().toString());
    }

    @Test
    public void firstRunGuideOpensTheFirstTheme() throws InterruptedException {
        EventBus.getDefault().postSticky(new TrackedValue(3));
        showTab();
        awaitGrid("w1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        guide.getContentView().findViewById(R.id.dialog_topiclistguidelines_item).performClick();
        assertFalse(guide.isShowing());
        assertEquals(WeatherThemeDetailsActivity.class.getName(), nextDetails().getComponent().getClassName());
    }

    @Test
    public void reloadsAfterAFailedLoad() throws Exception {
        backend.getServer().stop();
        showTab();
        await(() -> view(R.id.loadFailView).getVisibility() == View.VISIBLE);
        assertEquals("无法加载数据，请检查网络是否正常连接", ShadowToast.getTextOfLatestToast());

        BackendServer server = new BackendServer().start();
        try {
            AppConfig.setServerHost(server.getBaseUrl());
            view(R.id.btn_refresh).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertEquals(View.GONE, view(R.id.loadFailView).getVisibility());
            awaitGrid("w1");
            idle();
            assertFalse(loading.isShowing());
        } finally {
            server.stop();
        }
    }

    /** Slip: the tapped theme was looked up by its ad-free index in the list that holds the ads. */
    @Test
    public void aThemeAfterAnAdOpensItsOwnDetails() throws Exception {
        File data = tmp.newFolder();
        for (File file : new File("stubs/server/data").listFiles()) {
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(data, file.getName()).toPath());
            }
        }
        // the weather theme w1 becomes the fifth theme of the second category, after the first ad
        JsonArray themes = JsonParser.parseString(new String(Files.readAllBytes(new File(data, "themes.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonObject weather = themes.remove(themes.size() - 1).getAsJsonObject();
        weather.addProperty("classifyId", "2");
        JsonArray reordered = new JsonArray();
        for (JsonElement theme : themes) {
            if (reordered.size() == 4) {
                reordered.add(weather);
            }
            reordered.add(theme);
        }
        Files.write(new File(data, "themes.json").toPath(), reordered.toString().getBytes(StandardCharsets.UTF_8));
        BackendServer server = new BackendServer(data).start();
        try {
            AppConfig.setServerHost(server.getBaseUrl());
            awaitAdRule();
            showTab();
            await(() -> view(R.id.theme_list) != null);
            showCategory(1, "t1");
            assertTrue(gridThemes().get(4).isAd());
            item(view(R.id.theme_list), 5).performClick();
            Intent details = nextDetails();
            assertEquals(WeatherThemeDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals(4, details.getIntExtra("data2", -1));
        } finally {
            server.stop();
        }
    }
}
