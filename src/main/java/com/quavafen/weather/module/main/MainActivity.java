/*
 * Runs the app's main screen: a ViewPager of tab fragments built from presenter data, a startup
 * overlay, loading, error and cover layers, and a chain of startup dialogs ordered through
 * EventBus priorities. initView wires the page listener, creates the MainPresenter and starts
 * loading; the MainViewCallback methods such as showTabs, onUpgrade and onTabsResult take the
 * results, several of them moving work to the UI thread. A TrackedValue carries a number, and each
 * priority handler acts only when that number is greater than its own priority, so the poster
 * decides which dialogs may still appear. currentTabIndex, pageViewSent and exiting are shared by
 * these paths and gate tab styling, back handling and late callbacks.
 */
package com.quavafen.weather.module.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.base.statusbar.StatusBarHelper;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.event.RefreshEvent;
import com.quavafen.stepaward.business.event.TrackedValue;
import com.quavafen.stepaward.business.event.WebEvent;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.location.LocateFailedEvent;
import com.quavafen.stepaward.business.location.LocationManager;
import com.quavafen.stepaward.business.net.bean.guide.GuideRewardInfo;
import com.quavafen.stepaward.business.permission.PermissionStats;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.scene.SceneRouter;
import com.quavafen.stepaward.business.scene.guide.GuideRewardCache;
import com.quavafen.stepaward.business.scene.guide.GuideRewardState;
import com.quavafen.stepaward.business.scene.guide.GuideRewardTracker;
import com.quavafen.stepaward.business.utils.PreferenceStore;
import com.quavafen.weather.R;
import com.quavafen.weather.module.dialog.sign.SignDialogManager;
import com.quavafen.weather.module.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.weather.module.main.bean.MainPageOtherDialogDismissEvent;
import com.quavafen.weather.module.main.bean.MainTabBean;
import com.quavafen.weather.module.main.bean.UpgradeApp;
import com.quavafen.weather.module.main.dialog.MainDialogListener;
import com.quavafen.weather.module.main.home.MainPresenter;
import com.quavafen.weather.module.main.view.FinishLaunchCallback;
import com.quavafen.weather.module.main.view.MainTabView;
import com.quavafen.weather.module.main.view.MainViewCallback;
import com.quavafen.weather.module.main.view.StartupView;
import com.quavafen.weather.module.permission.PermissionHelper;
import com.quavafen.weather.module.weather.WeatherFragment;
import com.quavafen.weather.module.weather.dialog.WeatherWarnDialog;
import com.quavafen.weather.module.weather.model.CodeMessagePair;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/MainPage")
public class MainActivity extends BaseActivity implements FinishLaunchCallback, MainViewCallback {

    private static final String TAB_ID = "tabId";
    private static final String WARN_LEVEL = "warnLevel";
    private static final String SUB_TAB_ID = "subTabId";
    private static final String IS_FROM_FLOAT_WINDOW = "isFromFloatWindow";

    /**
     * Filled from Intent extras by the generated injector; the field keeps its prior value when
     * the extra is absent.
     */
    @Autowired(name = "tabId")
    protected int tabId;

    @Autowired(name = IS_FROM_FLOAT_WINDOW)
    protected boolean fromFloatWindow;

    @Autowired(name = SUB_TAB_ID)
    protected int subTabId;

    @Autowired(name = WARN_LEVEL)
    protected int warnLevel;

    @BindView(R.id.activity_main_startupview)
    StartupView mStartupView;
    @BindView(R.id.main_tablayout)
    MainTabView mTabView;

    @BindView(R.id.main_fragment_container)
    ViewPager mViewPager;

    @BindView(R.id.layout_loading)
    FrameLayout mLoadingLayout;
    @BindView(R.id.layout_no_network)
    FrameLayout mErrorLayout;
    @BindView(R.id.cover_layout)
    LinearLayout mCoverLayout;

    @BindView(R.id.container_main)
    ConstraintLayout mRlContainerMain;

    private MainSectionsPagerAdapter sectionsPagerAdapter;
    private ArrayList<BaseFragment> fragments;
    private MainPresenter presenter;

    /**
     * Set once by the first onFinishLaunch. Until then, back presses are ignored and onResume
     * makes the pre-launch call instead of the post-launch pair.
     */
    private boolean pageViewSent;
    /**
     * Time of the first press in the double-press exit in finish(). It starts at 0, so the first
     * call always shows the toast instead of exiting.
     */
    private long lastBackPressTime;
    private GuideRewardInfo guideRewardInfo;
    /**
     * Default accent used when a WeatherFragment is current; onThemeColorChange replaces it with
     * the posted code.
     */
    private int themeColor = Color.parseColor("#3A9BF6");

    private boolean tabLoadFailed = false;
    /**
     * Index of the tab the user actually stays on. Tabs that open another page snap the pager back
     * to this value, and getCurrentFragment reads it.
     */
    private int currentTabIndex = 0;
    /**
     * Package-visible so the dialog listeners OpenSceneDialogListener and OpenMainPageDialogListener
     * can clear it on cancel.
     */
    boolean showDialog = true;

    /***
     * 是否已退出或将要退出
     */
    private boolean exiting = false;

    private boolean isReady = false;

    private boolean resumed = false;

    @Override
    protected boolean usesDefaultTheme() {
        return true;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setLightStatusBar(this, false);
        PermissionHelper.init(this);

        initAds(this);
        // Registering the StartupView as an observer lets it follow this activity's lifecycle
        // events.
        getLifecycle().addObserver(mStartupView);

        // Location starts here only if either location permission is already granted; otherwise
        // onPermissionResult starts it once the user grants one.
        if ((PermissionHelper.isGranted(getApplicationContext(),  Manifest.permission.ACCESS_COARSE_LOCATION))
                || (PermissionHelper.isGranted(getApplicationContext(),  Manifest.permission.ACCESS_FINE_LOCATION))) {
            LocationManager.getInstance(getApplicationContext()).startLocation();
        }
    }

    private void initAds(Activity activity) {
        com.xmiles.sceneadsdk.ad.b.a_2.a().a(activity, "652");
        com.xmiles.sceneadsdk.ad.b.a_2.a().a(activity, "271");
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // After launch has finished, this repeats the pair of calls made in onFinishLaunch; before
        // that, it repeats the single call made in initView.
        if (pageViewSent) {
            com.xmiles.sceneadsdk.guideAdInstalledAppReward.a_2.a((Context) this).g();
            com.xmiles.sceneadsdk.guideAdInstalledAppReward.a_2.a((Context) this).f();
        } else {
            com.xmiles.sceneadsdk.guideAdInstalledAppReward.a_2.a((Context) this).e();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {
        // The screen starts showing only the loading layer; showTabs later swaps it for the pager
        // or the error layer.
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mCoverLayout.setVisibility(View.GONE);
        fragments = new ArrayList<>();

        // The pager listener is attached before the presenter exists, which is why onPageSelected
        // checks presenter for null.
        if (mViewPager != null) {
            mTabView.setupWithViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mTabView == null) {
                        return;
                    }
                    MainTabBean item = mTabView.getTabBean(position);
                    // If no tab bean exists at the position, itemId is -1, though the branch below
                    // also requires a non-null item.
                    int itemId = (item != null ? item.getId() : -1);

                    // Selecting a tab that opens another page reverts to the previous tab.
                    // Example: currentTabIndex 0, the user picks tab 2, and startSceneActivity
                    // returns true; the sign tab and pager go back to 0, and that setCurrentItem
                    // fires onPageSelected(0), which keeps currentTabIndex at 0.
                    if(presenter != null && item != null) {
                        presenter.setSignTabSelected(position);

                        // Tabs that open another page keep the previous tab selected
                        if (!presenter.openStyleTab(item, MainActivity.this)
                                && !presenter.startSceneActivity(MainActivity.this, itemId)) {
                            currentTabIndex = position;
                        } else {
                            presenter.setSignTabSelected(currentTabIndex);
                            mViewPager.setCurrentItem(currentTabIndex);
                        }

                        // The tab bar style follows the fragment at currentTabIndex after the
                        // update above: the weather style uses themeColor, and any other fragment
                        // gets a white background.
                        if (getCurrentFragment() instanceof WeatherFragment) {
                            mTabView.updateStyle(true, getResources().getColor(R.color.main_tab_color_normal),
                                    getResources().getColor(R.color.main_tab_color_selected), themeColor);
                        } else {
                            mTabView.updateStyle(false, getResources().getColor(R.color.main_no_weather_tab_color_normal),
                                    getResources().getColor(R.color.main_no_weather_tab_color_selected), Color.parseColor("#ffffff"));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // The activity is passed both as context and as the MainViewCallback whose methods below
        // handle tab, upgrade and protocol results.
        presenter = new MainPresenter(this, this);
        presenter.loadMainData(false);

        presenter.loadUpgradeInfo();

        presenter.loginSensorsAnalytics();

        presenter.loadMoneyConfig();

        // Without this callback, onFinishLaunch never runs, so pageViewSent stays false and back
        // presses remain ignored.
        mStartupView.setOnFinishLaunchCallback(this);

        presenter.onAttach(getApplicationContext());

        com.xmiles.sceneadsdk.guideAdInstalledAppReward.a_2.a((Context) this).e();

        //初始化签到弹窗管理
        SignDialogManager.getInstance(getApplicationContext());
    }

    /**
     * Looks for a warning payload in one Intent extra. If the text contains "warnLevel", the extra
     * is removed first, so a later call returns false and the dialog is not shown twice. An empty
     * or missing extra returns false.
     */
    private boolean hasWarnIntent() {
        String intentData = getIntent().getStringExtra("NTeRQWvye18AkPd6G");
        if (!TextUtils.isEmpty(intentData)) {
            if (intentData.contains(WARN_LEVEL)) {
                getIntent().removeExtra("NTeRQWvye18AkPd6G");
                showWarnDialog(intentData);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A warning payload takes priority over tab selection, and the float-window tracking below
        // is skipped in that case.
        if (hasWarnIntent()) {
            return;
        }

        selectTabFromIntent();
        if (fromFloatWindow) {
            try {
                JSONObject data = new JSONObject();
                data.put("float_state", "天气浮窗进入应用");
                EventTracker.track("weather_float", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Clearing the flag means a float-window entry is tracked once, not again on the next
            // new intent.
            fromFloatWindow = false;
        }
    }

    private void showWarnDialog(String intentData) {
        // The text after the first "?" is treated as a query; if there is no "?", indexOf returns
        // -1 and the whole string is used.
        String params = intentData.substring(intentData.indexOf("?") + 1);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // The values are read by position, not by key, and each one is the text after its first
        // "=". Example: "w?warnLevel=2&name=Fog&info=Low" gives level "2", name "Fog" and info
        // "Low". Integer.valueOf needs the level to be numeric.
        String[] items = params.split("&");
        if (items.length < 3) {
            return;
        }
        String level = items[0].split("=")[1];
        String name = items[1].split("=")[1];
        String info = items[2].split("=")[1];

        WeatherWarnDialog dialog = new WeatherWarnDialog(this);
        dialog.showWarning(Integer.valueOf(level), name, info);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // TrackedValue(1) exceeds none of the handler thresholds (1, 7, 8, 9 with a strict
                // greater-than), so it triggers none of the priority handlers in this class.
                EventBus.getDefault().post(new TrackedValue(1));
            }
        });
    }

    /**
     * A null list means loading failed. Only a non-cache failure shows the error layer, so a
     * failed cache read leaves the loading layer up while the network result is pending.
     */
    @Override
    public void showTabs(List<MainTabBean> tabs, boolean fromCache) {
        if (mViewPager == null)
            return;

        if (tabs != null) {
            mTabView.preloadIcons(tabs);

            mErrorLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);

            fragments = presenter.createTabFragments(tabs);
            sectionsPagerAdapter = new MainSectionsPagerAdapter(getSupportFragmentManager());

            sectionsPagerAdapter.setFragments(fragments);

            mTabView.setFragmentAdapter(sectionsPagerAdapter);

            mViewPager.setAdapter(sectionsPagerAdapter);

            // Setting the offscreen limit to the fragment count keeps every tab fragment alive
            // instead of recreating it on swipe.
            mViewPager.setOffscreenPageLimit(fragments.size());
            sectionsPagerAdapter.notifyDataSetChanged();

            if (getCurrentFragment() instanceof WeatherFragment) {
                mTabView.updateStyle(true, getResources().getColor(R.color.main_tab_color_normal),
                        getResources().getColor(R.color.main_tab_color_selected), themeColor);
            } else {
                mTabView.updateStyle(false, getResources().getColor(R.color.main_no_weather_tab_color_normal),
                        getResources().getColor(R.color.main_no_weather_tab_color_selected), Color.parseColor("#ffffff"));
            }
            mTabView.setTabs(tabs);

            if (presenter != null) {
                presenter.setSignTabSelected(0);
            }

            // Skip the leading scene tabs
            currentTabIndex = 0;
            for (MainTabBean mainTabBean : tabs) {
                if (presenter == null || !presenter.isSceneTab(mainTabBean.getId())) {
                    break;
                } else {
                    currentTabIndex++;
                }
            }

            if (currentTabIndex >= tabs.size()) {
                currentTabIndex = 0;
            }

            if (null != presenter) {
                // For index 0 only the sign-tab call above is made, and the pager is not moved
                // again.
                if (currentTabIndex != 0) {
                    presenter.setSignTabSelected(currentTabIndex);
                    mViewPager.setCurrentItem(currentTabIndex);
                }
            } else {
                mViewPager.setCurrentItem(currentTabIndex);
            }
            // An explicit tabId extra overrides the default start tab computed above.
            if (getIntent().hasExtra(TAB_ID)) selectTabFromIntent();
        } else {
            tabLoadFailed = true;
            if (!fromCache) {
                mErrorLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
            }
        }
    }

    private void selectTabFromIntent() {
        selectTabById(tabId);
    }

    /**
     * Finds the first fragment whose "key_tab_id" argument equals tabId and scrolls to it with
     * animation; if none match, nothing changes. Bundle.getInt returns 0 for a missing key, so
     * tabId 0 also matches a fragment without that key.
     */
    private void selectTabById(int tabId) {
        if (mViewPager == null || sectionsPagerAdapter == null) {
            return;
        }
        for (int i = 0; i < sectionsPagerAdapter.getCount(); i++) {
            Fragment fragment = sectionsPagerAdapter.getItem(i);
            if (fragment != null) {
                Bundle bundle = fragment.getArguments();
                if (bundle != null && bundle.getInt("key_tab_id") == tabId) {
                    mViewPager.setCurrentItem(i, true);
                    break;
                }
            }
        }
    }

    /**
     * The priority handlers form an ordered chain: EventBus delivers to higher priorities first,
     * and cancelEventDelivery stops the lower ones. For TrackedValue(10), the order is update (9),
     * then protocol (8), then new-user guide (7), then warning (1), and each handler acts only if
     * 10 exceeds its own priority. Here a pending warning intent ends the chain.
     */
    @Subscribe(priority = 1, sticky = true)
    public void handleWarn(TrackedValue event) {
        if (event.value > 1 && hasWarnIntent()) {
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }

    @Subscribe(priority = 9, sticky = true)
    public void handleUpdateApp(TrackedValue event) {
        if (event.value > 9) {
            Log.e("tag handleUpdateApp", "currentPriority=" + event.value);
        }
    }

    /**
     * When AppFlag is enabled, this step is skipped entirely. Otherwise the guide is marked shown
     * even when no dialog opens, for example when guideRewardInfo is still null or the watch-ad
     * check is set.
     */
    @Subscribe(priority = 7, sticky = true)
    public void handleNewUserGuide(TrackedValue event) {
        if (event.value > 7) {
            if (AppFlag.isEnabled()) {
                return;
            }
            Log.e("tag handleNewUserGuide", "currentPriority=" + event.value);

            if (guideRewardInfo != null && !guideRewardInfo.isCheckWatchAd()) {
                EventBus.getDefault().cancelEventDelivery(event);
                ARouter.getInstance().build("/main/Dialog/GuideRewardStartDialog")
                        .withString("reward", guideRewardInfo.getNewUserReward()).navigation();
            }
            GuideRewardState.setNewUserGuideShown(true);
        }
    }

    /**
     * An unagreed protocol (the preference defaults to false) cancels delivery, so the guide and
     * warning dialogs wait behind the protocol check.
     */
    @Subscribe(priority = 8, sticky = true)
    public void handleProtocol(TrackedValue event) {
        if (event.value > 8) {
            Log.e("tag handleProtocol", "currentPriority=" + event.value);
            if (presenter != null) {
                boolean isAgreeProtocol = PreferenceStore.getInstance(this).getBoolean(
                        "protocolDialogAgreeKey", false);
                if (!isAgreeProtocol) {
                    EventBus.getDefault().cancelEventDelivery(event);
                    presenter.checkProtocol(this);
                }
            }
        }
    }

    /**
     * Skipped once exiting is set. A flagged upgrade shows its dialog; anything else, including
     * null, falls through to onRefresh, which hides the startup view.
     */
    @Override
    public void onUpgrade(UpgradeApp upgradeApp) {
        if (exiting) {
            return;
        }
        if (upgradeApp != null && upgradeApp.getFlag()) {
            runOnUiThread(() -> showUpgradeDialog(upgradeApp));
        } else {
            onRefresh();
        }
    }

    private void showUpgradeDialog(UpgradeApp upgradeApp) {
        presenter.showUpgradeDialog(upgradeApp, getSupportFragmentManager());
    }


    @Override
    public void onRefresh() {
        if (mStartupView != null) {
            runOnUiThread(() -> hideStartupView());
        }
    }

    /**
     * The dismiss event is posted sticky, so subscribers that register later still receive it.
     */
    private void hideStartupView() {
        mStartupView.trackLaunch();
        SignDialogManager.getInstance(getApplicationContext()).setSignShown(true);

        EventBus.getDefault().postSticky(new MainPageOtherDialogDismissEvent(true));
    }

    /**
     * Success shows the protocol dialog with msg and tracks it; failure instead activates the
     * guide state and posts the startup events. Neither runs after exiting is set.
     */
    @Override
    public void onTabsResult(boolean success, String msg) {
        if (success && !exiting) {
            runOnUiThread(() -> trackTabSwitch(msg));
        } else if (!exiting) {
            runOnUiThread(() -> postStartupEvents());
        }
    }

    @SensorsDataInstrumented
    private void trackTabSwitch(String msg){
        if (presenter != null) {
            presenter.showProtocolDialog(this, msg, true);
        }
        SensorsDataAutoTrackHelper.trackTabHost(msg);
    }

    /**
     * TrackedValue(8) reaches only the new-user guide (8 > 7) and warning (8 > 1) handlers; the
     * protocol and update handlers require values above 8 and 9.
     */
    private static void postStartupEvents() {
        GuideRewardState.setActive(true);
        EventBus.getDefault().post(new RefreshEvent(1));
        EventBus.getDefault().post(new TrackedValue(8));
    }

    @Override
    public void setTabsEnabled(boolean enabled) {
        // enabled=false shows the cover, which blocks the tabs and opens the default protocol
        // dialog on click. enabled=true hides it and resumes the dialog chain with
        // TrackedValue(8).
        if (!exiting) runOnUiThread(() -> setCoverVisible(enabled));
    }

    private void setCoverVisible(boolean enabled) {
        if (mCoverLayout != null) {
            mCoverLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
            if (enabled) {
                EventBus.getDefault().post(new TrackedValue(8));
            }
        }
    }

    @Override
    public void onGuideReward(GuideRewardInfo guideRewardInfo) {
        this.guideRewardInfo = guideRewardInfo;
    }

    /**
     * TrackedValue(10) is posted on every call, so the whole dialog chain is eligible each time,
     * while the page-view tracking and guide activation below run only on the first call.
     */
    @Override
    public void onFinishLaunch() {
        EventBus.getDefault().post(new TrackedValue(10));
        if (pageViewSent) {
            return;
        }
        pageViewSent = true;
        try {
            JSONObject data = new JSONObject();
            data.put("ck_name", "主页面");
            EventTracker.track("page_view", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.xmiles.sceneadsdk.guideAdInstalledAppReward.a_2.a((Context) this).g();
        com.xmiles.sceneadsdk.guideAdInstalledAppReward.a_2.a((Context) this).f();

        GuideRewardState.setActive(true);
    }


    public BaseFragment getCurrentFragment() {
        return getFragmentAt(currentTabIndex);
    }

    /**
     * Returns null for an empty list or an out-of-range index. Example: with 3 fragments, index 3
     * or -1 gives null.
     */
    private BaseFragment getFragmentAt(int index) {
        if ((fragments == null) || (fragments.size() <= 0)) {
            return null;
        }

        if ((index >= 0) && (index <= (fragments.size() - 1))) {
            return fragments.get(index);
        }

        return null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionsResult(MainActivity.this, requestCode, permissions, grantResults,
                this::onPermissionResult);
    }

    /**
     * Every result is reported first, even for permissions not matched below.
     */
    private void onPermissionResult(String name, boolean isSuccess) {
        PermissionStats.report();

        if (name.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            trackUserPermission("is_storage_permission", isSuccess);
            PermissionHelper.showResultToast(MainActivity.this, "读写权限", "获取成功");
        } else if (name.equals(Manifest.permission.READ_PHONE_STATE)) {
            if (presenter != null) {
                // A phone-state result reloads main data with true, whatever the outcome.
                presenter.loadMainData(true);
            }
            trackUserPermission("is_user_permission", isSuccess);
            PermissionHelper.showResultToast(MainActivity.this, "电话信息", "获取成功");
        } else if (name.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            trackUserPermission("is_location_permission", isSuccess);
            if (isSuccess) {
                LocationManager.getInstance(getApplicationContext()).startLocation();
            } else {
                // A denied location permission posts a sticky failure event with code 0, so
                // location subscribers registered later still learn that no location will arrive.
                EventBus.getDefault().postSticky(new LocateFailedEvent(0));
            }
            PermissionHelper.showResultToast(MainActivity.this, "定位权限",
                    isSuccess ? "获取成功" : "获取失败");
        }
    }

    private void trackUserPermission(String key, boolean isSuccess) {

        // The event is tracked only if the put succeeds, because both calls sit inside the same
        // try block.
        JSONObject data = new JSONObject();
        try {
            data.put(key, isSuccess);
            EventTracker.track("user_permission", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI after the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored until launch finishes and while the current fragment reports
        // useLazyLoad. The double-press exit timing lives in finish() below.
        if (!pageViewSent) {
            return;
        }
        BaseFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.useLazyLoad()) {
            return;
        }
        if (!shouldInterceptBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        BaseFragment fragment = getCurrentFragment();
        // The exit logic runs only with no current fragment or a trackable one; otherwise the
        // finish call does nothing. Example: a first call at t=10000 shows the toast and records
        // 10000; a call at 11500 (1500 ≤ 2000) finishes, while one at 12500 would only show the
        // toast again.
        if (fragment == null || fragment.isTrackable()) {
            // A second press within two seconds is needed to exit
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name),
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.finish();
                exiting = true;
                GuideRewardState.reset();
            }
        }
    }

    private boolean shouldInterceptBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting exiting stops the async callbacks such as onUpgrade, onTabsResult and
        // setTabsEnabled from touching views after destruction.
        exiting = true;
        if (presenter != null) {
            presenter.onDestroy();
        }
        GuideRewardCache.clear();
        GuideRewardTracker.release();
    }

    @OnClick({R.id.cover_layout, R.id.no_network_retry_view})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every click is reported to analytics after the switch, including clicks skipped because
        // presenter is null.
        switch (view.getId()) {
            case R.id.cover_layout:
                if (presenter != null) {
                    presenter.showDefaultProtocolDialog(this);
                }
                break;
            case R.id.no_network_retry_view:
                if (presenter == null) {
                    break;
                }
                // A retry refetches the tabs with true and re-runs the protocol check.
                presenter.fetchTabs(true);
                presenter.checkProtocol(this);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The MAIN thread mode lets the dialog be shown even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStepDialogEvent(WebEvent event) {
        if (presenter != null && event != null) {
            presenter.showNewUserDialog(this, event.getUrl(), event.getParams());
        }
    }

    @Subscribe
    public void onThemeColorChange(CodeMessagePair pair) {
        // pair.code is used as a color int. It is stored for later tab styling, but the bar is
        // recolored immediately only while a WeatherFragment is current.
        themeColor = pair.code;
        BaseFragment currentFragment = getFragmentAt(currentTabIndex);
        if (currentFragment instanceof WeatherFragment) {
            mTabView.setBackgroundColor(pair.code);
        }
    }

    /**
     * Confirming opens a fixed scene URL, and cancelling clears the activity's showDialog flag
     * through the reference held here.
     */
    static class OpenSceneDialogListener implements MainDialogListener {
        final MainActivity activity;

        OpenSceneDialogListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public void onConfirm() {
            SceneRouter.openUrl(this.activity.getApplicationContext(), "scenead_frontend_service/common?funid=44&appid=1&sa_page_enter=%E9%80%80%E5%87%BA%E5%BC%B9%E7%AA%97");
        }

        @Override
        public void onCancel() {
            this.activity.showDialog = false;
        }
    }

    static class OpenMainPageDialogListener implements MainDialogListener {
        final MainActivity activity;

        OpenMainPageDialogListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public void onConfirm() {
            // This routes back to this activity with tabId 0, which the injector copies into the
            // tabId field.
            ARouter.getInstance().build("/main/MainPage").withInt("tabId", 0).navigation();
        }

        @Override
        public void onCancel() {
            this.activity.showDialog = false;
        }
    }
}
