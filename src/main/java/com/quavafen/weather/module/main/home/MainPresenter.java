/*
 * Runs the main screen: it decides when the first round of loads may start, turns a server or
 * cached tab list into tab fragments, and drives the protocol-consent, upgrade and new-user
 * dialogs. loadMainData checks device-id consent and then uploads channel data. The upload
 * callback, once per presenter, fetches the guide reward, tabs and calendar info and starts a
 * timer that polls for the activity channel. Results go back through MainViewCallback, and each
 * view call is guarded by the destroyed flag or a null-view check. onDestroy clears the view,
 * network controller and context, so methods that use those fields without a check must run before
 * it.
 */
package com.quavafen.weather.module.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.quavafen.calendar.CalendarFragment;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.base.utils.DeviceInfoUtil;
import com.quavafen.stepaward.business.utils.ToastUtil;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.analytics.SensorsIdHelper;
import com.quavafen.stepaward.business.channel.ActivityChannelManager;
import com.quavafen.stepaward.business.event.RefreshEvent;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.scene.guide.GuideRewardState;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.SensorsDistinctId;
import com.quavafen.stepaward.business.net.bean.calendar.CalendarResponse;
import com.quavafen.stepaward.business.net.bean.guide.GuideRewardInfo;
import com.quavafen.stepaward.business.presenter.Presenter;
import com.quavafen.stepaward.business.utils.AdConfig;
import com.quavafen.stepaward.business.utils.LogUtils;
import com.quavafen.stepaward.business.utils.PreferenceStore;
import com.quavafen.stepaward.business.web.SceneSdkWebFragment;
import com.quavafen.wallpaper.fragment.IndexPageFragment;
import com.quavafen.weather.module.dialog.newUser.NewUserGetRewardDialog;
import com.quavafen.weather.module.dialog.newUser.NewUserRewardDialog;
import com.quavafen.weather.module.dialog.protocol.ProtocolDialog;
import com.quavafen.weather.module.dialog.sign.SignDialogManager;
import com.quavafen.weather.module.fragment.EmptyFragment;
import com.quavafen.weather.module.fragment.IdiomFragment;
import com.quavafen.weather.module.fragment.KsVideoFragment;
import com.quavafen.weather.module.game.QBGameSdkFragment;
import com.quavafen.weather.module.main.bean.MainTabBean;
import com.quavafen.weather.module.main.bean.UpgradeApp;
import com.quavafen.weather.module.main.model.CalendarReminderHelper;
import com.quavafen.weather.module.main.model.MainCache;
import com.quavafen.weather.module.main.model.MainNetController;
import com.quavafen.weather.module.main.view.MainViewCallback;
import com.quavafen.weather.module.mine.MineFragment;
import com.quavafen.weather.module.mineSetting.SettingMineFragment;
import com.quavafen.weather.module.news.NewsWrapperFragment;
import com.quavafen.weather.module.permission.PermissionHelper;
import com.quavafen.weather.module.steppage.StepFragment;
import com.quavafen.weather.module.weather.WeatherFragment;
import com.xmiles.sceneadsdk.ad.loader.pipigame.PipiGameActivity;
import com.xmiles.sceneadsdk.core.AdHelper;
import com.xmiles.sceneadsdk.statistics.StatisticsManager;
import com.xmiles.sceneadsdk.wheel.WheelActivity1;
import com.youbale.upgradeapp.ForceUpgradeAppDialog;
import com.youbale.upgradeapp.UpgradeAppDialog;
import com.youbale.upgradeapp.UpgradeSensorsAnalytics;
import com.youbale.upgradeapp.utils.AppUtils;
import com.youbale.upgradeapp.utils.UpgradeAppDialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter implements Presenter {

    /**
     * Private preferences file that keeps the money-float counter across launches; only
     * getShowMoneyFloatCount and incrementShowMoneyFloatCount use it, under KEY_SHOW_MONEY_FLOAT.
     */
    private static final String SP_NAME = "sp_main_module";
    private static final String KEY_SHOW_MONEY_FLOAT = "key_show_money_float";

    /**
     * Holds the caller's context, not the application context, until onDestroy sets it to null.
     * getShowMoneyFloatCount, incrementShowMoneyFloatCount and setSignTabSelected use it without a
     * check.
     */
    @Nullable
    private Context context;
    /**
     * Set to null in onDestroy. loadCalendar, loadGuideReward and reportUpgradeAction check for
     * null. fetchTabs, loadMoneyConfig, loadUpgradeInfo, checkProtocol, loginSensorsAnalytics and
     * pollActivityChannel call it directly, so they need a live presenter.
     */
    @Nullable
    private MainNetController mainApi;
    /**
     * Final and never cleared, so cache reads and writes still work after onDestroy.
     */
    private final MainCache mainCache;
    @Nullable
    private MainViewCallback view;
    /**
     * Set only in onDestroy. It is checked before view callbacks so that network or background
     * results arriving late are dropped.
     */
    private boolean destroyed;
    /**
     * Assigned only in loadCachedTabs, from whether the cached list was non-empty. The network
     * path passes whatever value it last held to showTabs.
     */
    private boolean hasTabs;

    /**
     * -1 means the stored value has not been read yet; the first getShowMoneyFloatCount call
     * replaces it with the stored count, or 0 if none was saved.
     */
    private int showMoneyFloatCount = -1;

    /**
     * Read in loadMainData and written in the upload callback. Once it is true, both methods
     * return at once, so the follow-up loads run once per presenter.
     */
    private volatile boolean dataLoaded;

    /**
     * Positions in the sorted, filtered list that createTabFragments returns; -1 until a matching
     * tab is built. Tab ids 3 and 8 both set mineTabIndex, so whichever comes later in sort order
     * wins.
     */
    private int mineTabIndex = -1;
    private int weatherTabIndex = -1;
    private int stepTabIndex = -1;

    /**
     * Created on the first showUpgradeDialog call and reused for later dialogs.
     */
    private UpgradeAppDialogUtils upgradeDialogUtils;


    /**
     * The network controller, cache and calendar helper get the application context, so they do
     * not hold the activity. The passed context itself is kept until onDestroy.
     */
    public MainPresenter(Context context, MainViewCallback view) {
        this.context = context;
        Context appContext = context.getApplicationContext();
        this.mainApi = new MainNetController(appContext);
        this.mainCache = new MainCache(appContext);
        CalendarReminderHelper.init(appContext);
        this.view = view;
        destroyed = false;
    }


    /**
     * A non-empty device id counts as consent and is written to the cache, so later calls still
     * pass if the id is empty then. Without an id, the result is the cached flag.
     */
    private boolean hasCachedConsent() {
        if (!TextUtils.isEmpty(DeviceInfoUtil.getDeviceId(context))) {
            mainCache.setDeviceIdReady(true);
            return true;
        }
        return mainCache.isDeviceIdReady();
    }

    private void saveFlag(boolean flag) {
        mainCache.setDeviceIdReady(flag);
    }

    /**
     * Returns without work after onDestroy and once data has loaded. On a non-first open it also
     * needs hasCachedConsent, but only on API 28 and lower. Example: a second launch on API 28
     * with no device id and no cached flag returns here; the same launch on API 29 goes on to the
     * upload.
     */
    public void loadMainData(boolean isFirstOpen) {
        if (context == null) {
            return;
        }
        if (dataLoaded) {
            return;
        }
        if (!isFirstOpen && !hasCachedConsent() && Build.VERSION.SDK_INT <= 28) {
            return;
        }
        // All further loading is chained to this upload's callback, so none of it starts until the
        // callback fires.
        ActivityChannelManager.uploadImeiData(context, response -> onMainDataLoaded(response));
    }

    private void onMainDataLoaded(JSONObject imeiResponse) {
        if (dataLoaded) {
            return;
        }
        // Setting the flag before any work makes a repeated callback stop at the check above.
        dataLoaded = true;
        loadGuideReward();
        this.fetchTabs(false);
        // Storing the flag lets later non-first opens on API 28 and lower pass hasCachedConsent
        // without a device id.
        saveFlag(true);
        startPolling();
        loadCalendar();
    }

    /**
     * Non-null only while a polling schedule is active. tickCount counts runs of that schedule and
     * is reset to 0 when the schedule stops.
     */
    private Timer timer;
    private int tickCount;

    /**
     * Polls only while the channel manager allows loading and no channel is known, and only when
     * no timer already exists. The task runs at once and then every 5 seconds on the Timer's own
     * thread. Example: ticks 1 to 10 each call pollActivityChannel, at 0 s through 45 s; tick 11,
     * at 50 s, exceeds 10 and cancels. A channel arriving or loading being disallowed stops it
     * earlier.
     */
    private void startPolling() {
        if (ActivityChannelManager.isCanLoad() && TextUtils.isEmpty(ActivityChannelManager.getChannel(context))) {
            if (timer != null) {
                return;
            }

            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    tickCount++;
                    if (!ActivityChannelManager.isCanLoad()
                            || !TextUtils.isEmpty(ActivityChannelManager.getChannel(context))
                            || tickCount > 10) {
                        tickCount = 0;
                        // Cancelling inside run stops further runs. Clearing the field lets a
                        // later startPolling create a new timer.
                        timer.cancel();
                        timer = null;
                    } else {
                        pollActivityChannel();
                    }
                }
            };
            try {
                // Timer.schedule throws IllegalStateException if the timer has already been
                // cancelled; the exception is only printed.
                timer.schedule(task, 0L, 5000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The reminder flow needs three things: the server asks to show it, the server has no mark for
     * it yet, and the local cache still wants the dialog. Before asking for permission it deletes
     * the events that match each entry's text, and it adds them back only if permission is
     * granted. Both network failures are ignored.
     */
    private void loadCalendar() {
        if (mainApi == null || mainCache == null) {
            return;
        }
        mainApi.getCalendarInfo(new NetworkResultHelper<CalendarResponse>() {
            @Override
            public void onSuccess(CalendarResponse response) {
                if (response == null) {
                    return;
                }
                boolean showDialog = response.isShowCalendar();
                boolean isCalendarAlreadySet = response.isMarkCalendar();
                boolean needShowDialog = mainCache.needCalendarDialog();
                ArrayList<CalendarResponse.CalendarListBean> calendarList;
                // The cast requires the bean to return an ArrayList. Any other List type would
                // throw ClassCastException inside onSuccess.
                calendarList = (ArrayList<CalendarResponse.CalendarListBean>) response.getCalendarList();
                if (!showDialog || isCalendarAlreadySet || !needShowDialog) {
                    return;
                }
                if (calendarList != null) for (CalendarResponse.CalendarListBean listBean : calendarList) {
                    CalendarReminderHelper.deleteEvent(listBean.getCalendarText());
                }

                PermissionHelper.report(context, "", "");
                CalendarReminderHelper.requestPermission(granted -> {
                    // The cache flag is cleared whether permission is granted or denied, so the
                    // local check blocks this flow afterwards.
                    mainCache.setNeedCalendarDialog(false);
                    if (!granted) {
                        return;
                    }

                    PermissionHelper.report(context, "", "");
                    // Expects "H:mm". Hour is parsed first, so a bad minute keeps the parsed hour
                    // with minute 0, while a null or bad hour leaves the 10:00 default. Example:
                    // "8:30" gives 08:30, "8" fails on split[1] and gives 08:00, and null gives
                    // 10:00.
                    String time = response.getCalendarTime();
                    int hour = 10, minute;
                    try {
                        String[] split = time.split(":");
                        hour = Integer.parseInt(split[0]);
                        minute = Integer.parseInt(split[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        minute = 0;
                    }
                    if (granted && calendarList != null) {
                        // Adds one event per entry on consecutive days, starting today at the
                        // parsed hour and minute. Seconds and milliseconds keep their current
                        // values. Example: three entries at 9:00 give events today, tomorrow and
                        // the day after at 09:00, even if 09:00 today has passed.
                        Calendar calendar = Calendar.getInstance();
                        for (CalendarResponse.CalendarListBean listBean : calendarList) {
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);
                            CalendarReminderHelper.addEvent(context, listBean.getCalendarText(),
                                    calendar.getTimeInMillis());
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                        }

                        // After the events are added this call goes to the server; both outcomes
                        // are ignored.
                        mainApi.markCalendar(new NetworkResultHelper<CalendarResponse>() {
                            @Override
                            public void onSuccess(CalendarResponse data) {

                            }

                            @Override
                            public void onFail(CommonServerError error) {

                            }
                        });
                    }
                });


            }

            @Override
            public void onFail(CommonServerError error) {

            }
        });
    }

    /**
     * Stores the server-issued distinct id locally and logs the analytics SDK in with it. A null
     * payload or a failure leaves both untouched. mainApi is used directly, so this must run
     * before onDestroy.
     */
    public void loginSensorsAnalytics() {
        this.mainApi.getSensorsDistinctId(new NetworkResultHelper<SensorsDistinctId>() {
            @Override
            public void onSuccess(@Nullable SensorsDistinctId data) {
                if (data != null) {
                    SensorsIdHelper.saveDistinctId(context, data.getDistinctId());
                    SensorsDataAPI.sharedInstance().login(data.getDistinctId());
                }
            }

            @Override
            public void onFail(CommonServerError error) {

            }
        });
    }


    /**
     * Sorts the caller's list in place by index, then picks a fragment by type and, for type 1, by
     * id. Entries that get no fragment (type 3, unknown types, unknown type-1 ids) are removed
     * from the caller's list, so it matches the returned list position for position. Null input
     * returns null. Type-1 ids 5 and 6 get EmptyFragment placeholders.
     */
    @Nullable
    public ArrayList<BaseFragment> createTabFragments(@Nullable List<MainTabBean> data) {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        if (data == null) {
            return null;
        }

        Collections.sort(data, MainPresenter::compareTabIndex);

        for (int i = 0; i < data.size(); i++) {
            BaseFragment fragment = null;
            Bundle bundle = new Bundle();
            MainTabBean item = data.get(i);
            switch (item.getType()) {
                case 1:
                    switch (item.getId()) {
                        case 0:
                            weatherTabIndex = i;
                            fragment = new WeatherFragment();
                            break;
                        case 1:
                            fragment = new NewsWrapperFragment();
                            break;
                        case 2:
                            fragment = new QBGameSdkFragment();
                            break;
                        case 3:
                            mineTabIndex = i;
                            fragment = new MineFragment();
                            break;
                        case 4:
                            fragment = new IdiomFragment();
                            break;
                        case 5:
                        case 6:
                            fragment = new EmptyFragment();
                            break;
                        case 7:
                            stepTabIndex = i;
                            fragment = new StepFragment();
                            break;
                        case 8:
                            mineTabIndex = i;
                            fragment = new SettingMineFragment();
                            break;
                        case 10:
                            fragment = new IndexPageFragment();
                            break;
                        case 11:
                            fragment = new KsVideoFragment();
                            break;
                        case 14:
                            // 日历
                            fragment = new CalendarFragment();
                            break;
                    }
                    break;

                case 2:
                    fragment = new SceneSdkWebFragment();
                    break;

                case 3:
                    break;

                case 4:
                    fragment = new EmptyFragment();
                    break;

                default:
                    break;
            }
            if (fragment != null) {
                // Each fragment receives its tab id, URL and title under these keys.
                bundle.putInt("key_tab_id", item.getId());
                bundle.putString("key_tab_url", item.getUrl());
                bundle.putString("key_tab_name", item.getTitle());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                // Decrementing i after the removal makes the loop look at the element that moved
                // into this slot. Example: in [A, B(type 3), C], B is removed at i=1, i drops to
                // 0, and the loop then handles C at index 1.
                data.remove(i--);
            }
        }
        return fragments;
    }

    /**
     * Orders tabs by getIndex, ascending. Collections.sort is stable, so tabs with the same index
     * keep their server order.
     */
    private static int compareTabIndex(@NonNull MainTabBean tab1, @NonNull MainTabBean tab2) {
        if (tab1 == null || tab2 == null) {
            return -1;
        }
        return tab1.getIndex() > tab2.getIndex() ? 1 : (tab1.getIndex() < tab2.getIndex() ? -1 : 0);
    }

    /**
     * Only type-4 tabs launch anything: a scene through AdHelper, using the tab's style. The
     * result is false for other types or when the launch throws, and true only when the launch
     * returned normally.
     */
    public boolean openStyleTab(@NonNull MainTabBean tab, Context context) {
        if (tab == null) {
            return false;
        }
        if (tab.getType() == 4) {
            try {
                AdHelper.launchScene(context, tab.getStyle());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void loadTabsLater() {
        // The cache is read off the main thread; dispatchTabsToView posts the result back to the
        // main thread.
        HandlerUtils.runInBackground(this::loadCachedTabs);
    }

    /**
     * An empty cache dispatches null so the view still gets a result. A parse that yields null
     * fails at data.size(), and the catch also dispatches null.
     */
    private void loadCachedTabs() {
        if (mainCache == null) {
            return;
        }
        String cachedString = mainCache.getCachedTabs();
        if (TextUtils.isEmpty(cachedString)) {
            dispatchTabsToView(null);
            return;
        }

        try {
            List<MainTabBean> data = JSON.parseArray(cachedString, MainTabBean.class);
            hasTabs = data != null && data.size() > 0;
            for (int i = 0; i < data.size(); i++) {
                MainTabBean tabBean = data.get(i);
                // The unselected-icon field can hold two URLs joined by '#': the first stays as
                // the plain icon, the second becomes the white-background icon. A single value is
                // used for both. Example: "a.png#b.png" gives "a.png" and "b.png".
                String[] array = tabBean.getIconUnSelect().split("#");
                if (array.length > 1) {
                    tabBean.setIconUnSelect(array[0]);
                    tabBean.setIconUnSelectWhiteBackground(array[1]);
                } else {
                    tabBean.setIconUnSelectWhiteBackground(tabBean.getIconUnSelect());
                }
            }
            dispatchTabsToView(data);
        } catch (Exception e) {
            e.printStackTrace();
            dispatchTabsToView(null);
        }
    }

    public void fetchTabs(boolean showToast) {
        requestTabs(showToast, true);
    }

    /**
     * Network success normalizes icons the same way as the cache path. It writes to the cache only
     * when parsing gave a list, then dispatches. A parse exception, a network error or a
     * JSONException from building the request all fall back to the cached tabs, with the toast
     * only when showToast is set.
     */
    private void requestTabs(boolean showToast, boolean dispatchToView) {
        try {
            mainApi.getTabs(response -> {
                try {
                    List<MainTabBean> data = JSON.parseArray(response.optString("data"), MainTabBean.class);
                    if (data != null && mainCache != null) {
                        for (int i = 0; i < data.size(); i++) {
                            MainTabBean tabBean = data.get(i);
                            String[] array = tabBean.getIconUnSelect().split("#");
                            if (array.length > 1) {
                                tabBean.setIconUnSelect(array[0]);
                                tabBean.setIconUnSelectWhiteBackground(array[1]);
                            } else {
                                tabBean.setIconUnSelectWhiteBackground(tabBean.getIconUnSelect());
                            }
                        }
                        // Stores the raw server string rather than the split beans, so
                        // loadCachedTabs has to repeat the '#' split on its own read.
                        mainCache.saveTabs(response.optString("data"));
                    }
                    if (dispatchToView) {
                        dispatchTabsToView(data);
                    }
                } catch (Exception e) {
                    loadTabsLater();
                    if (showToast) {
                        showNetworkError();
                    }
                }
            }, error -> {
                loadTabsLater();
                if (showToast) {
                    showNetworkError();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            loadTabsLater();
            if (showToast) {
                showNetworkError();
            }
        }
    }

    private void showNetworkError() {
        ToastUtil.show("网络开小差，请重新点击");
    }

    /**
     * destroyed is checked both before posting and inside the runnable, because onDestroy can run
     * between the two and set view to null.
     */
    private void dispatchTabsToView(List<MainTabBean> data) {
        if (destroyed) {
            return;
        }
        HandlerUtils.runInMainThread(() -> {
            if (destroyed) {
                return;
            }
            view.showTabs(data, hasTabs);
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Cancels any polling timer and drops the view, network controller and context. The cache
     * stays, and later callbacks see destroyed and skip view calls.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        view = null;
        mainApi = null;
        context = null;
    }

    /**
     * Ids 5 and 6 are the ones startSceneActivity opens as separate activities, so their tabs do
     * not show content of their own.
     */
    public boolean isSceneTab(int id) {
        switch (id) {
            case 5:
            case 6:
                return true;
        }
        return false;
    }

    /**
     * Reads the stored count once and then returns the in-memory value. The context must still be
     * set, so this cannot run after onDestroy.
     */
    public int getShowMoneyFloatCount() {
        if (showMoneyFloatCount == -1) {
            SharedPreferences sp = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            showMoneyFloatCount = sp.getInt(KEY_SHOW_MONEY_FLOAT, 0);
        }
        return showMoneyFloatCount;
    }

    /**
     * Call getShowMoneyFloatCount first, so the increment starts from the stored value and not
     * from -1. apply() writes the new count in the background.
     */
    public void incrementShowMoneyFloatCount() {
        showMoneyFloatCount++;

        SharedPreferences sp = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_SHOW_MONEY_FLOAT, showMoneyFloatCount).apply();
    }

    private void startPipiGame(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PipiGameActivity.class);
        context.startActivity(intent);
    }

    private void startWheelActivity(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WheelActivity1.class);
        context.startActivity(intent);
    }

    /**
     * Returns true for ids 5 and 6, even when the context is null and nothing starts, and false
     * for any other id.
     */
    public boolean startSceneActivity(Context context, int id) {
        boolean handled = true;
        switch (id) {
            case 5:
                startPipiGame(context);
                break;
            case 6:
                startWheelActivity(context);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public int getMineTabIndex() {
        return mineTabIndex;
    }

    /**
     * Called on the timer thread. It skips the request once a channel is known; network errors are
     * ignored.
     */
    private void pollActivityChannel() {
        if (!TextUtils.isEmpty(ActivityChannelManager.getChannel(context))) {
            return;
        }
        mainApi.getActivityChannel(
                MainPresenter::handleActivityChannel,
                MainPresenter::ignoreError
        );
    }

    /**
     * Copies the channel string from the response's data object into the channel manager, the ad
     * SDK and the event tracker. It also updates the can-load flag that the polling timer checks.
     * A null response or a missing data object changes nothing.
     */
    private static void handleActivityChannel(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject dataJsonObj = jsonObject.optJSONObject("data");
            LogUtils.log("getActivityChannel : " + dataJsonObj);
            if (dataJsonObj != null) {
                String activityChannel = dataJsonObj.optString("activityChannel");
                Boolean canLoadTab = dataJsonObj.optBoolean("");
                ActivityChannelManager.setChannel(activityChannel);
                ActivityChannelManager.setCanLoad(canLoadTab);
                AdHelper.setActivityChannel(activityChannel);
                EventTracker.setChannel(activityChannel);
            }
        }
    }

    private static void ignoreError(VolleyError error) {

    }

    /**
     * The view gets the reward info on success and null on failure, so it must handle both.
     */
    private void loadGuideReward() {
        if (mainApi == null) {
            return;
        }
        mainApi.getGuideReward(new NetworkResultHelper<GuideRewardInfo>() {
            @Override
            public void onSuccess(GuideRewardInfo data) {
                if (view != null) {
                    view.onGuideReward(data);
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (view != null) {
                    view.onGuideReward(null);
                }
            }
        });
    }

    /**
     * Sets the static AdConfig.moneyConfig. A null response, null data or a network error all give
     * 0; otherwise optInt gives the number, or 0 if data is not numeric.
     */
    public void loadMoneyConfig() {
        mainApi.getMoneyConfig(
                MainPresenter::applyMoneyConfig,
                MainPresenter::applyMoneyConfigError
        );
    }

    private static void applyMoneyConfig(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.isNull("data")) {
            AdConfig.moneyConfig = 0;
            return;
        }

        try {
            AdConfig.moneyConfig = jsonObject.optInt("data");
        } catch (Exception e) {
            AdConfig.moneyConfig = 0;
        }
    }

    private static void applyMoneyConfigError(VolleyError error) {
        AdConfig.moneyConfig = 0;
    }


    /**
     * The flag is true when the chosen tab is the weather or step tab, as recorded by
     * createTabFragments. Example: weather at 0 and step at 2 give true for 2 and false for 1. The
     * value is also passed to the SignDialogManager instance.
     */
    public void setSignTabSelected(int tabIndex) {
        AdConfig.signTabSelected = tabIndex == weatherTabIndex || tabIndex == stepTabIndex;
        SignDialogManager.getInstance(context).setSignTabSelected(AdConfig.signTabSelected);
    }

    public int getWeatherTabIndex() {
        return weatherTabIndex;
    }

    /**
     * Each response leads to one view call when the presenter is still alive: onUpgrade when a
     * data object parses, otherwise onRefresh.
     */
    public void loadUpgradeInfo() {
        mainApi.getUpgradeInfo(
                MainPresenter.this::handleUpgradeResponse,
                MainPresenter.this::handleUpgradeError
        );
    }

    private void handleUpgradeResponse(JSONObject responseJson) {
        try {
            if (responseJson == null || responseJson.isNull("data")) {
                if (!destroyed && view != null) {
                    view.onRefresh();
                }
                return;
            }

            JSONObject dataJsonObj = responseJson.optJSONObject("data");
            // If data is not a JSON object, optJSONObject returns null and toString throws; the
            // catch then calls onRefresh.
            UpgradeApp upgradeApp = JSON.parseObject(dataJsonObj.toString(), UpgradeApp.class);
            if (!destroyed && view != null) {
                view.onUpgrade(upgradeApp);
            }

        } catch (Exception e) {
            if (!destroyed && view != null) {
                view.onRefresh();
            }
        }
    }

    private void handleUpgradeError(VolleyError error) {
        if (!destroyed && view != null) {
            view.onRefresh();
        }
    }

    /**
     * 上报用户升级操作
     */
    public void reportUpgradeAction(int versionCode) {
        // Both outcomes are ignored. After onDestroy the report is skipped because mainApi is
        // null.
        if (mainApi != null) {
            mainApi.reportUpgrade(versionCode, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // do nothing
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // do nothing
                }
            });
        }
    }

    /**
     * 显示版本升级弹框
     *
     * @param upgradeApp 版本信息数据
     * @param fm         FragmentManager
     */
    public void showUpgradeDialog(UpgradeApp upgradeApp, FragmentManager fm) {
        // A forceUpdate of 0 shows the dismissible dialog; any other value shows the forced one.
        // Each path sends a show event right after the dialog is shown, plus events from the
        // listener callbacks. Only the dismissible dialog's dismissal calls view.onRefresh.
        if (upgradeDialogUtils == null) {
            upgradeDialogUtils = new UpgradeAppDialogUtils();
        }
        if (upgradeApp.getForceUpdate() == 0) {
            upgradeDialogUtils.showUpgradeAppDialog(fm, upgradeApp.getUrl(), upgradeApp.getVersion(),
                    upgradeApp.getAppVersionCode(), upgradeApp.getDocList(), new UpgradeAppDialog.OnUpgradeAppDialogListener() {
                        @Override
                        public void onUpgrade(int upgradeVersion) {
                            UpgradeSensorsAnalytics sensorsAnalytics = AppUtils.getGradeSensorsAnalytics("", "",
                                    upgradeVersion);
                            StatisticsManager.getInstance(context).trackEvent(sensorsAnalytics.getEventName(), sensorsAnalytics.getValues());
                        }

                        @Override
                        public void onTemporaryNoUpgrade(boolean isTemporaryNoUpgrade, int upgradeVersion) {
                            // A temporary decline also sends the version to the server through
                            // reportUpgradeAction, besides the tracked event.
                            if (isTemporaryNoUpgrade) {
                                reportUpgradeAction(upgradeVersion);

                                UpgradeSensorsAnalytics sensorsAnalytics = AppUtils.getGradeSensorsAnalytics("", "",
                                        upgradeVersion);
                                StatisticsManager.getInstance(context).trackEvent(sensorsAnalytics.getEventName(), sensorsAnalytics.getValues());
                            }

                            UpgradeSensorsAnalytics sensorsAnalytics = AppUtils.getGradeSensorsAnalytics("", "",
                                    upgradeVersion);
                            StatisticsManager.getInstance(context).trackEvent(sensorsAnalytics.getEventName(), sensorsAnalytics.getValues());
                        }

                        @Override
                        public void onDismissDialog(boolean isCancelUpgrade, int upgradeVersion) {
                            // Dismissal ends with onRefresh, the same callback used when there is
                            // no upgrade or the request fails.
                            if (!destroyed && view != null) {
                                view.onRefresh();
                            }

                            if (isCancelUpgrade) {
                                // Cancelling the upgrade sends the version to the server, like a
                                // temporary decline.
                                reportUpgradeAction(upgradeVersion);

                                UpgradeSensorsAnalytics sensorsAnalytics = AppUtils.getGradeSensorsAnalytics("", "",
                                        upgradeVersion);
                                StatisticsManager.getInstance(context).trackEvent(sensorsAnalytics.getEventName(), sensorsAnalytics.getValues());
                            }

                            UpgradeSensorsAnalytics sensorsAnalytics = AppUtils.getGradeSensorsAnalytics("", "",
                                    upgradeVersion);
                            StatisticsManager.getInstance(context).trackEvent(sensorsAnalytics.getEventName(), sensorsAnalytics.getValues());
                        }
                    });

            // 升级弹框show—记录埋点
            UpgradeSensorsAnalytics sensorsAnalytics = AppUtils.getGradeSensorsAnalytics("", "",
                    upgradeApp.getAppVersionCode());
            StatisticsManager.getInstance(context).trackEvent(sensorsAnalytics.getEventName(), sensorsAnalytics.getValues());

        } else {
            // 强制升级
            upgradeDialogUtils.showForceUpgradeAppDialog(fm, upgradeApp.getUrl(),
                    upgradeApp.getVersion(), upgradeApp.getAppVersionCode(), upgradeApp.getDocList(),
                    new ForceUpgradeAppDialog.OnUpgradeAppDialogListener() {
                        // The forced dialog's callbacks only send events; neither calls the view
                        // or reports to the server.
                        @Override
                        public void onUpgrade(int upgradeVersion) {
                            UpgradeSensorsAnalytics sensorsAnalytics = AppUtils.getGradeSensorsAnalytics("", "",
                                    upgradeVersion);
                            StatisticsManager.getInstance(context).trackEvent(sensorsAnalytics.getEventName(), sensorsAnalytics.getValues());
                        }

                        @Override
                        public void onDismissDialog(int upgradeVersion) {
                            UpgradeSensorsAnalytics sensorsAnalytics = AppUtils.getGradeSensorsAnalytics("", "",
                                    upgradeVersion);
                            StatisticsManager.getInstance(context).trackEvent(sensorsAnalytics.getEventName(), sensorsAnalytics.getValues());
                        }
                    });

            // 强更弹框show—记录埋点
            UpgradeSensorsAnalytics sensorsAnalytics = AppUtils.getGradeSensorsAnalytics("", "",
                    upgradeApp.getAppVersionCode());
            StatisticsManager.getInstance(context).trackEvent(sensorsAnalytics.getEventName(), sensorsAnalytics.getValues());
        }
    }

    /**
     * If the local agree flag is set, it reports "no dialog" without a network call. Otherwise the
     * dialog is needed only when policyFlag is present and false; a missing flag defaults to true.
     * Example: {"data":{"policyFlag":false,"protocolContent":"x"}} gives (true, "x"); missing data
     * or a network error gives (false, null). The finally block makes one view call even when
     * parsing throws.
     */
    public void checkProtocol(Context context) {
        boolean hasAgree = PreferenceStore.getInstance(context).getBoolean("protocolDialogAgreeKey", false);
        if (hasAgree) {
            if (!destroyed && view != null) {
                view.onTabsResult(false, null);
            }
            return;
        }
        mainApi.getProtocol(new Response.Listener<JSONObject>() {
                      @Override
                      public void onResponse(JSONObject response) {
                          boolean needShowProtocolDialog = false;
                          String protocolText = null;
                          try {
                              if (response != null && !response.isNull("data")) {
                                  JSONObject dataJsonObj = response.optJSONObject("data");
                                  needShowProtocolDialog = !dataJsonObj.optBoolean("policyFlag", true);
                                  protocolText = dataJsonObj.optString("protocolContent", "");
                              }
                          } catch (Exception e) {
                          } finally {
                              if (!destroyed && view != null) {
                                  view.onTabsResult(needShowProtocolDialog, protocolText);
                              }
                          }
                      }
                  }, new Response.ErrorListener() {
                      @Override
                      public void onErrorResponse(VolleyError error) {
                          if (!destroyed && view != null) {
                              view.onTabsResult(false, null);
                          }
                      }

                  }
        );
    }

    /**
     * Last protocol text shown, so showDefaultProtocolDialog can reopen the dialog with it; null
     * until showProtocolDialog has run once.
     */
    private String dialogText;

    /**
     * Tabs are enabled or disabled to match the user's choice. When showGuideReward is set and the
     * user confirms, the guide-reward state is marked agreed and a RefreshEvent(1) is posted on
     * the default EventBus.
     */
    public void showProtocolDialog(Activity activity, String protocolText, boolean showGuideReward) {
        this.dialogText = protocolText;
        ProtocolDialog dialog = new ProtocolDialog(activity, protocolText);
        dialog.setOnResultListener(new ProtocolDialog.OnResultListener() {
            @Override
            public void onResult(boolean confirm) {
                if (!destroyed && view != null) {
                    view.setTabsEnabled(confirm);
                }
                if (showGuideReward && confirm) {
                    GuideRewardState.setAgreed(true);
                    EventBus.getDefault().post(new RefreshEvent(1));
                }
            }
        });
        dialog.show();
    }

    /**
     * Always passes true for showGuideReward, so confirming here also marks the guide reward
     * agreed.
     */
    public void showDefaultProtocolDialog(Activity activity) {
        showProtocolDialog(activity, dialogText, true);
    }

    /**
     * Two type strings choose the dialog, and both read the "newUserReward" text from data, or an
     * empty string when it is missing. Other types, or null data, show nothing. A null type throws
     * in equals, and the catch only prints it.
     */
    public void showNewUserDialog(Activity activity, String type, JSONObject data) {
        try {
            if (type.equals("stepNewUserRewardDialog") && data != null) {
                String tips = data.optString("newUserReward", "");
                NewUserRewardDialog dialog = new NewUserRewardDialog(activity, tips);
                dialog.show();
            }

            if (type.equals("stepNewUserGetRewardDialog") && data != null) {
                String content = data.optString("newUserReward", "");
                NewUserGetRewardDialog dialog = new NewUserGetRewardDialog(activity, content);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void onAttach(Context activity) {

    }

    public void onVisible() {

    }
}
