package com.quavafen.wallpaper.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Optional;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.utils.UrlResolver;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.dialog.IsSetThemeDialog;
import com.quavafen.wallpaper.dialog.IsTurnOnSoundDialog;
import com.quavafen.wallpaper.dialog.SuccessfulSetupDialog;
import com.quavafen.wallpaper.dialog.guide.ScrollGuideDialog;
import com.quavafen.wallpaper.dialog.guide.ThemeDetailsGuideDialog;
import com.quavafen.wallpaper.model.AdIntervalManager;
import com.quavafen.wallpaper.model.bean.VideoActivityData;
import com.quavafen.wallpaper.model.bean.resp.RespThemeList;
import com.quavafen.wallpaper.utils.BoxStoreHolder;
import com.quavafen.wallpaper.utils.ThemeListLoader;
import com.quavafen.wallpaper.utils.ThemeSettingManager;
import com.quavafen.wallpaper.widgets.VideoItemView;
import com.quavafen.wallpaper.widgets.VideoPlayerView;
import com.test.rommatch.activity.PermissionListActivity;
import com.test.rommatch.dialog.PermissionRetainDialog;
import com.test.rommatch.dialog.PermissionStrongDialog;
import com.test.rommatch.util.PermissionUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.xmiles.wallpapersdk.config.WallpaperConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThemeDetailsActivityTest.Wallpapers.class)
public class ThemeDetailsActivityTest {

    /** The system's wallpaper (the host's own shadow needs a newer SDK): keeps the image set. */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        static byte[] image;
        static WallpaperInfo live;

        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return live;
        }

        @Implementation
        protected int setStream(InputStream in, Rect crop, boolean backup, int which) throws java.io.IOException {
            image = in.readAllBytes();
            return 1;
        }
    }

    @Rule
    public BackendRule backend = new BackendRule();

    private static int loaders;
    private Application app;
    private String source;
    private ActivityController<ThemeDetailsActivity> controller;
    private ThemeDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        // the loaders' shared WallpaperApi and the ad rule belong to the application of an earlier test
        for (Field field : new Field[]{ThemeListLoader.class.getDeclaredField("themeService"),
                AdIntervalManager.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        BoxStoreHolder.init(app);
        AppFlag.setEnabled(false);
        Wallpapers.image = null;
        Wallpapers.live = null;
        // the permission list an earlier test loaded
        PermissionUtil.getEnabledPermissions().clear();
        AdIntervalManager ads = AdIntervalManager.getInstance(app);
        backend.await(() -> ads.getConfig().getMaterialShow() == 3);
        // the grid has loaded the category under its tab id before a tap opens the details
        source = "details-" + loaders++;
        List<Optional<RespThemeList>> answer = new ArrayList<>();
        ThemeListLoader loader = ThemeListLoader.getLoader(source, app);
        loader.setClassifyId("2");
        loader.addListener("grid", answer::add);
        loader.refresh(false);
        backend.await(() -> !answer.isEmpty());
    }

    @After
    public void tearDown() {
        AppFlag.setEnabled(true);
    }

    /** Opens the details as the grid does, at an index counting themes only. */
    private void open(int index) {
        Intent intent = new Intent(app, ThemeDetailsActivity.class)
                .putExtra("data1", new VideoActivityData(source, "顶栏分类-风景"))
                .putExtra("data2", index);
        controller = Robolectric.buildActivity(ThemeDetailsActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView pager() {
        return activity.findViewById(R.id.activity_video_recyclerview);
    }

    private VideoItemView page() {
        LinearLayoutManager layout = (LinearLayoutManager) pager().getLayoutManager();
        return (VideoItemView) layout.findViewByPosition(layout.findFirstVisibleItemPosition());
    }

    private String shown() {
        return ((TextView) page().findViewById(R.id.view_video_item_author)).getText().toString();
    }

    private void grantAll() {
        for (List<String> group : PermissionUtil.getPermissionGroups().values()) {
            shadowOf(app).grantPermissions(group.toArray(new String[0]));
        }
    }

    private void click(int id) {
        page().findViewById(id).performClick();
        idle();
    }

    private <T> T dialog(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private void tap(View view, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void pagesThroughThemesWithTheSharedPlayerAndBackReturnsTheIndex() throws Exception {
        ThemeData video = ThemeListLoader.getLoader(source, app).getNonLocalThemes().get(5);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(UrlResolver.resolve(video.getTemplateSource()))),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // themes t1 t2 t3, an ad, t4 t5 v1, an ad, ...: theme index 4 is the sixth page
        open(4);
        assertEquals("风景5", shown());
        // a picture theme's page shows its picture
        ImageView cover = page().findViewById(R.id.view_video_item_cover);
        backend.await(() -> cover.getDrawable() instanceof BitmapDrawable);

        pager().smoothScrollToPosition(6);
        idle();
        assertEquals(video.getTemplateName(), shown());
        ViewGroup parent = page().findViewById(R.id.view_video_item_video_parent);
        VideoPlayerView player = (VideoPlayerView) parent.getChildAt(0);
        assertTrue(player.isPlayingTheme(video));

        page().findViewById(R.id.view_video_item_voice_switch).performClick();
        assertTrue(VideoItemView.isMute());
        long now = SystemClock.uptimeMillis();
        tap(parent, now);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(player.isPlayingTheme(video));
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_play).getVisibility());
        // a tap that pauses is tracked as a pause
        List<JSONObject> events = SensorsDataAPI.sharedInstance().getEvents();
        assertEquals("暂停", events.get(events.size() - 1).getJSONObject("properties").getString("video_state"));

        now = SystemClock.uptimeMillis();
        tap(parent, now);
        tap(parent, now + 100);
        backend.await(() -> backend.getServer().getUseCount(video.getId(), 1) == 1);
        assertTrue(video.isLike());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra("data1", -1));
    }

    @Test
    public void setsAnImageAsDesktopWallpaperAfterItsAdAndReportsTheUse() throws Exception {
        open(1);
        click(R.id.view_video_item_set_wallpaper);
        backend.await(() -> backend.getServer().getUseCount("t2", 4) == 1);

        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/media/theme_2.png").toPath()), Wallpapers.image);
        assertEquals("t2", ThemeSettingManager.getCurrentWallpaper().getId());
        assertNotNull(dialog(SuccessfulSetupDialog.class));
    }

    @Test
    public void setsAVideoAsLiveWallpaperWithoutSound() throws Exception {
        open(5);
        click(R.id.view_video_item_set_wallpaper);
        dialog(IsTurnOnSoundDialog.class).getView().findViewById(R.id.tv_off).performClick();
        backend.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent live = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, live.getAction());
        assertTrue(new File(WallpaperConfig.getVideoPath(app)).isFile());
        assertFalse(WallpaperConfig.isVoiceEnabled(app));

        // the system's live wallpaper page answers with the app's video wallpaper running
        ResolveInfo service = app.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0);
        Wallpapers.live = new WallpaperInfo(app, service);
        shadowOf(activity).receiveResult(live, Activity.RESULT_OK, null);
        idle();
        assertEquals("v1", ThemeSettingManager.getCurrentWallpaper().getId());
        backend.await(() -> backend.getServer().getUseCount("v1", 4) == 1);
    }

    @Test
    public void setsTheThemeAsLockScreen() throws Exception {
        open(2);
        click(R.id.view_video_item_set_lock);
        backend.await(() -> backend.getServer().getUseCount("t3", 3) == 1);

        assertEquals("t3", ThemeSettingManager.getCurrentLockScreen().getId());
        assertNotNull(dialog(SuccessfulSetupDialog.class));
    }

    @Test
    public void setsCallShowForAllCallsAfterItsAd() throws Exception {
        grantAll();
        open(0);
        click(R.id.view_video_item_set_show);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.radio_ring_default)).setChecked(true);
        sheet.findViewById(R.id.btn_sure).performClick();
        backend.await(() -> backend.getServer().getUseCount("t1", 2) == 1);

        assertEquals("t1", ThemeSettingManager.getCurrentTheme().getId());
        assertNotNull(dialog(SuccessfulSetupDialog.class));
    }

    @Test
    public void missingPermissionsOpenTheListThenTheRetainAndStrongDialogs() throws Exception {
        PermissionUtil.loadPermissions(app);
        open(0);
        click(R.id.view_video_item_set_show);
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PermissionListActivity.class.getName(), list.getComponent().getClassName());
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, new Intent());
        idle();
        assertNotNull(dialog(PermissionRetainDialog.class));

        click(R.id.view_video_item_set_lock);
        backend.await(() -> dialog(SuccessfulSetupDialog.class) != null);
        dialog(SuccessfulSetupDialog.class).getView().findViewById(R.id.dialog_successfulsetup_close).performClick();
        idle();
        assertNotNull(dialog(PermissionStrongDialog.class));
    }

    @Test
    public void confirmingFromTheAnswerPreviewSetsCallShowNotTheEarlierChoice() throws Exception {
        grantAll();
        open(2);
        click(R.id.view_video_item_set_lock);
        backend.await(() -> backend.getServer().getUseCount("t3", 3) == 1);
        activity.getSupportFragmentManager().beginTransaction().remove(dialog(SuccessfulSetupDialog.class)).commitNow();

        click(R.id.view_video_item_set_show_preview);
        click(R.id.view_video_item_answer);
        dialog(IsSetThemeDialog.class).getView().findViewById(R.id.btn_sure).performClick();
        idle();
        // after the call-show ad the call-show sheet opens; the lock screen is not set again
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertEquals(1, backend.getServer().getUseCount("t3", 3));
    }

    @Test
    public void setsCallShowForContactsPickedInThePicker() throws Exception {
        grantAll();
        ContactSelectActivityTest.registerContacts(app);
        open(0);
        click(R.id.view_video_item_set_show);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.radio_type_contact).performClick();
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ContactSelectActivity picker = Robolectric.buildActivity(ContactSelectActivity.class, pick).setup().get();
        idle();
        RecyclerView list = picker.findViewById(R.id.rcy_contact);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        picker.findViewById(R.id.btn_sure).performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        sheet.findViewById(R.id.btn_sure).performClick();
        backend.await(() -> backend.getServer().getUseCount("t1", 2) == 1);
        assertEquals("t1", ThemeSettingManager.findThemeByPhone("13900000003").getId());
        assertEquals("t1", ThemeSettingManager.findThemeByPhone("13900000001").getId());
        assertEquals(null, ThemeSettingManager.getCurrentTheme());
    }

    @Test
    public void theFirstVisitGuideLeadsIntoSettingAndALaterVisitShowsTheSwipeGuide() throws Exception {
        open(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        PopupWindow guide = shadowOf(app).getLatestPopupWindow();
        assertTrue(guide instanceof ThemeDetailsGuideDialog);
        guide.getContentView().findViewById(R.id.dialog_themedetailsguidelines_set_show).performClick();
        idle();
        // closing the guide taps the desktop button it pointed at: its ad, then the setting
        assertEquals("桌面设置中\n倒计时结束前请勿退出", ShadowToast.getTextOfLatestToast());
        backend.await(() -> backend.getServer().getUseCount("t2", 4) == 1);

        controller.pause().stop().destroy();
        open(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof ScrollGuideDialog);
    }

    @Test
    public void aPushEntryOpensEmptyAndShowsTheThemesWhenTheyArrive() throws Exception {
        Intent intent = new Intent(app, ThemeDetailsActivity.class)
                .putExtra("data1", new VideoActivityData(ThemeListLoader.SOURCE_PUSH_CLICK, "推送"))
                .putExtra("data3", "t1");
        controller = Robolectric.buildActivity(ThemeDetailsActivity.class, intent).setup();
        activity = controller.get();
        idle();
        assertEquals(0, pager().getAdapter().getItemCount());

        ThemeListLoader loader = ThemeListLoader.getLoader(ThemeListLoader.SOURCE_PUSH_CLICK, app);
        loader.setClassifyId("2");
        loader.refresh(false);
        backend.await(() -> pager().getAdapter().getItemCount() > 0);
        idle();
        assertEquals("风景1", shown());
    }
}
