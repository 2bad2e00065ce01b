package com.quavafen.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Optional;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.utils.UrlResolver;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.dialog.WeatherThemeTipsDialog;
import com.quavafen.wallpaper.model.AdIntervalManager;
import com.quavafen.wallpaper.model.bean.ContactInfo;
import com.quavafen.wallpaper.model.bean.VideoActivityData;
import com.quavafen.wallpaper.model.bean.resp.RespThemeList;
import com.quavafen.wallpaper.utils.BoxStoreHolder;
import com.quavafen.wallpaper.utils.ThemeListLoader;
import com.quavafen.wallpaper.utils.ThemeSettingManager;
import com.quavafen.wallpaper.widgets.VideoPlayerView;
import com.test.rommatch.activity.PermissionListActivity;
import com.test.rommatch.dialog.PermissionRetainDialog;
import com.test.rommatch.util.PermissionUtil;
import com.xmiles.wallpapersdk.config.WallpaperConfig;
import com.xmiles.wallpapersdk.service.VideoWallpaperService;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherThemeDetailsActivityTest.Wallpapers.class)
public class WeatherThemeDetailsActivityTest {

    /** The system's wallpaper (the host's own shadow needs a newer SDK): the live one chosen. */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        static WallpaperInfo live;

        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return live;
        }
    }

    @Rule
    public BackendRule backend = new BackendRule();

    private static int loaders;
    private Application app;
    private String source;
    private ThemeData theme;
    private WeatherThemeDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        // the loaders' shared WallpaperApi and the ad rule belong to the application of an earlier test
        for (Field field : new Field[]{ThemeListLoader.class.getDeclaredField("themeService"),
                AdIntervalManager.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // an earlier test may have ended before butterknife turned its debounced clicks back on
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        BoxStoreHolder.init(app);
        AppFlag.setEnabled(false);
        AdIntervalManager ads = AdIntervalManager.getInstance(app);
        backend.await(() -> ads.getConfig().getMaterialShow() == 3);
        // the grid has loaded the weather category under its tab id before a tap opens the theme
        source = "weather-" + loaders++;
        List<Optional<RespThemeList>> answer = new ArrayList<>();
        ThemeListLoader loader = ThemeListLoader.getLoader(source, app);
        loader.setClassifyId("1250673428596437001");
        loader.addListener("grid", answer::add);
        loader.refresh(false);
        backend.await(() -> !answer.isEmpty());
        theme = loader.getNonLocalThemes().get(0);
        for (int i = 0; i < 3; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(UrlResolver.resolve(
                    theme.getWeatherWallPapers().get(i).getWeatherTemplateUrl()))), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        // the runtime permissions are granted and no permission of an earlier test's config is wanted
        PermissionUtil.getEnabledPermissions().clear();
        for (List<String> group : PermissionUtil.getPermissionGroups().values()) {
            shadowOf(app).grantPermissions(group.toArray(new String[0]));
        }
        Wallpapers.live = null;
    }

    @After
    public void tearDown() {
        AppFlag.setEnabled(true);
    }

    /** Opens the theme as the grid does for type 8: at the paper of the saved weather code. */
    private void open(int index) {
        Intent intent = new Intent(app, WeatherThemeDetailsActivity.class)
                .putExtra("data1", new VideoActivityData(source, "顶栏分类-天气"))
                .putExtra("data2", index)
                .putExtra("data3", theme.getWeatherWallPaperIndexByCode(ThemeSettingManager.savedWeatherCode()));
        activity = Robolectric.buildActivity(WeatherThemeDetailsActivity.class, intent).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** The video area of the page on screen. */
    private ViewGroup page() {
        RecyclerView pager = activity.findViewById(R.id.activity_video_recyclerview);
        LinearLayoutManager layout = (LinearLayoutManager) pager.getLayoutManager();
        return layout.findViewByPosition(layout.findFirstVisibleItemPosition()).findViewById(R.id.view_video_item_video_parent);
    }

    /** utilcode's ToastUtils shows the text in its own toast view. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.view_video_item_index)).getText().toString();
    }

    @Test
    public void pagesThroughTheWeatherVideosEveryFiveSecondsAndBackReturnsTheIndex() {
        ThemeSettingManager.saveWeatherCode("2");
        open(0);
        assertEquals("多云(2/3)", label());
        assertEquals("预览天气状态为多云", toast());
        assertTrue(((VideoPlayerView) page().getChildAt(0)).isPlayingWeather(theme.getWeatherWallPapers().get(1)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("小雨(3/3)", label());
        assertEquals("预览天气状态为小雨", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("晴(1/3)", label());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("data1", -1));
    }

    @Test
    public void theLabelOpensTheTipsWhichConfirmCloses() {
        open(0);
        click(R.id.view_video_item_index);
        WeatherThemeTipsDialog tips = (WeatherThemeTipsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("WeatherThemeDetailsActivity");
        assertTrue(tips.getDialog().isShowing());
        tips.getView().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertFalse(tips.getDialog() != null && tips.getDialog().isShowing());
    }

    @Test
    public void likeButtonAndDoubleTapToggleTheLike() throws InterruptedException {
        open(0);
        click(R.id.view_video_item_like);
        assertTrue(theme.isLike());
        backend.await(() -> backend.getServer().getUseCount(theme.getId(), 1) == 1);

        View page = page();
        long now = SystemClock.uptimeMillis();
        for (long at : new long[]{now, now + 100}) {
            page.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        idle();
        assertFalse(theme.isLike());
    }

    @Test
    public void desktopIsSetSilentFromTheWeatherVideo() throws Exception {
        open(0);
        // the desktop ad is due on the first tap; the pending desktop setting runs after it
        click(R.id.view_video_item_set_wallpaper);
        backend.await(() -> {
            idle();
            return shadowOf(activity).peekNextStartedActivityForResult() != null;
        });
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(ThemeSettingManager.wallpaperDownloadVideoPath(ThemeSettingManager.savedWeatherCode()),
                WallpaperConfig.getVideoPath(app));
        assertFalse(WallpaperConfig.isVoiceEnabled(app));

        // the user takes the live wallpaper in the system's chooser
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = app.getPackageManager().getServiceInfo(
                new ComponentName(app, VideoWallpaperService.class), PackageManager.GET_META_DATA);
        Wallpapers.live = new WallpaperInfo(app, service);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        idle();
        assertEquals(theme.getId(), ThemeSettingManager.getCurrentWallpaper().getId());
        backend.await(() -> backend.getServer().getUseCount(theme.getId(), 4) == 1);
    }

    @Test
    public void lockScreenIsSetToTheTheme() throws InterruptedException {
        open(0);
        click(R.id.view_video_item_set_lock);
        backend.await(() -> {
            idle();
            return backend.getServer().getUseCount(theme.getId(), 3) == 1;
        });
        assertEquals(theme.getId(), ThemeSettingManager.getCurrentLockScreen().getId());
    }

    /** Call show goes through its ad, then the sheet: confirm sets it for all calls. */
    private Dialog callShowSheet(int button) {
        click(button);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet.findViewById(R.id.radio_group_type));
        return sheet;
    }

    @Test
    public void callShowIsSetForAllCalls() throws InterruptedException {
        open(0);
        clickIn(callShowSheet(R.id.view_video_item_set_show), R.id.btn_sure);
        backend.await(() -> {
            idle();
            return backend.getServer().getUseCount(theme.getId(), 2) == 1;
        });
        assertTrue(theme.isCurrentTheme());
        assertEquals(theme.getId(), ThemeSettingManager.getCurrentTheme().getId());
        assertEquals("当前主题", setShowText());
        // reopened, the button still names the theme the current one
        open(0);
        assertEquals("当前主题", setShowText());
    }

    private String setShowText() {
        return ((TextView) activity.findViewById(R.id.view_video_item_set_show)).getText().toString();
    }

    @Test
    public void callShowIsSetForChosenContacts() throws InterruptedException {
        open(0);
        Dialog sheet = callShowSheet(R.id.view_video_item_set_show);
        clickIn(sheet, R.id.radio_type_contact);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactSelectActivity.class.getName(), pick.getComponent().getClassName());
        ContactInfo friend = new ContactInfo();
        friend.setName("小王");
        friend.setPhoneNumber("13800000001");
        ArrayList<ContactInfo> chosen = new ArrayList<>();
        chosen.add(friend);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("contacts", chosen));
        clickIn(sheet, R.id.btn_sure);
        backend.await(() -> {
            idle();
            return ThemeSettingManager.findThemeByPhone("13800000001") != null;
        });
        assertEquals(theme.getTemplateName(), ThemeSettingManager.findThemeByPhone("13800000001").getTemplateName());
        assertFalse(theme.isCurrentTheme());
    }

    @Test
    public void missingPermissionsOpenTheListAndOnReturnTheRetainDialog() {
        PermissionUtil.loadPermissions(app);
        open(0);
        click(R.id.view_video_item_set_show);
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PermissionListActivity.class.getName(), list.getComponent().getClassName());
        // back from the list with a permission still off: the dialog offers to retry
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PermissionRetainDialog));
    }

    @Test
    public void confirmingFromTheHangUpPreviewRunsCallShowNotAnEarlierLockSetting() throws InterruptedException {
        open(0);
        click(R.id.view_video_item_set_lock);
        backend.await(() -> {
            idle();
            return backend.getServer().getUseCount(theme.getId(), 3) == 1;
        });
        click(R.id.view_video_item_hangup);
        Dialog confirm = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("isSet")).getDialog();
        // the call ad is always due; after it the sheet must open, not the lock screen again
        clickIn(confirm, R.id.btn_sure);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.radio_group_type));
        assertEquals(1, backend.getServer().getUseCount(theme.getId(), 3));
    }

    @Test
    public void anUnknownWeatherCodeOpensTheFirstPaper() {
        ThemeSettingManager.saveWeatherCode("99");
        open(0);
        assertEquals("晴(1/3)", label());
    }

    @Test
    public void anIndexPastTheThemesFinishesWithoutOpening() {
        open(1);
        assertTrue(activity.isFinishing());
        assertEquals("数据配置出错", toast());
    }
}
