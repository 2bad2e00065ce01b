/*
 * Loads pages of themes for one classify id from the server, accumulates them in a list and pushes
 * each response, or an empty result on failure, to every registered consumer. Instances are cached
 * per source name in a static map, except for the pinned sources, which get a new instance on each
 * getLoader call. refresh and loadMore go through loadData to requestPage, whose callback runs
 * handleResponse, which clears the loading flag 100 ms later through HandlerUtils. Views read the
 * list through the getter variants, and syncCurrentTheme moves the applied theme to the front.
 */
package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.ToBooleanFunction;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.wallpaper.ShowItem;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.utils.DateTimeUtils;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.wallpaper.model.AdIntervalManager;
import com.quavafen.wallpaper.model.WallpaperApi;
import com.quavafen.wallpaper.model.bean.resp.RespThemeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListLoader{
    private static final String TAG = "p";

    public static final String SOURCE_THEME_LIST_FRAGMENT = "ThemeListPageFragment";
    public static final String SOURCE_SPECIAL_TOPIC = "SpecialTopicActivity";
    public static final String SOURCE_MINE_LIKE = "mine_like";
    public static final String SOURCE_RECOMMEND_SHOW = "recommend_show";
    public static final String SOURCE_MINE_CURRENT_THEME = "mine_CurrentSettingTheme";
    public static final String SOURCE_MINE_THEME = "mine_theme";
    public static final String SOURCE_PUSH_CLICK = "push_click";

    private String loaderName;
    /**
     * Shared by every loader; the first constructor call creates it and later loaders reuse it.
     */
    private static WallpaperApi themeService;
    private Context appContext;

    private static final int PAGE_SIZE = 20;

    /**
     * Page of the next or in-flight request; startPage is the first page for this classify id and
     * is what refresh resets to.
     */
    private int currentPage = 1;
    private int startPage = 1;
    private String classifyId;//分类id，如果有就请求列表

    /**
     * Accumulated themes across pages; cleared only when a response arrives while currentPage
     * equals startPage.
     */
    private List<ThemeData> themes = new LinkedList<>();
    /**
     * Guards against overlapping requests: set in requestPage, cleared at once on failure or 100
     * ms after a handled response.
     */
    private boolean loading = false;
    private boolean refreshing;
    private boolean preloading;
    private boolean hasNext;
    private boolean scrollLocked;

    /**
     * Null until the first handled response; refresh(true) replays it to listeners instead of
     * requesting again.
     */
    private Optional<RespThemeList> lastResponse;

    //loader缓存
    private static Map<String, ThemeListLoader> loaders = new HashMap<>();
    //这中来源加载器不缓存
    private static final Set<String> pinnedSources = new HashSet<>(Arrays.asList(SOURCE_MINE_LIKE, SOURCE_MINE_CURRENT_THEME));
    private boolean destroyed;
    private boolean paused;
    private boolean adEnabled;
    /**
     * Keyed by tag, so adding a listener under an existing tag replaces the earlier one.
     */
    private Map<String, Consumer<Optional<RespThemeList>>> listeners = new HashMap<>();

    /**
     * Keeps the application context, so a loader held in the static cache does not keep the
     * caller's context alive.
     */
    private ThemeListLoader(String loaderName, Context context) {
        this.appContext = context.getApplicationContext();
        this.loaderName = loaderName;
        if (themeService == null) {
            themeService = new WallpaperApi(context);
        }
    }
    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public String getClassifyId() {
        return classifyId;
    }

    /**
     * Restores the saved page only if it was saved today. For example, a ShowItem saved today at
     * page 4 sets both pages to 4, and one saved yesterday sets both to 1. Without a ShowItem the
     * pages keep their current values.
     */
    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
        ShowItem showItem = ThemeSettingManager.findShowItem(classifyId);
        if (showItem != null) {
            if (!DateTimeUtils.isToday(showItem.getTime())) {
                currentPage = 1;
                startPage = 1;
            } else {
                currentPage = showItem.getPage();
                startPage = showItem.getPage();
            }
        }
    }

    public void addListener(String tag, Consumer<Optional<RespThemeList>> listener) {
        listeners.put(tag, listener);
    }

    public void removeListener(String tag) {
        listeners.remove(tag);
    }

    public int getStartPage() {
        return startPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 根据广告间隔在列表中插入广告项
     */
    public List<ThemeData> getThemesWithAds(int themeType) {
        // Builds a new list and leaves themes unchanged; null entries are dropped but still count
        // toward the ad interval.
        List<ThemeData> list = new LinkedList<>();
        int config;
        // Type 6 uses the material-page interval and other types use the material-show interval;
        // each gets its own ad id below.
        if (themeType == 6) {
            config = AdIntervalManager.getInstance(appContext).getConfig().getMaterialPage();
        } else {
            config = AdIntervalManager.getInstance(appContext).getConfig().getMaterialShow();
        }
        boolean appFlag = AppFlag.isEnabled();
        for (int i = 0; i < themes.size(); i++) {
            ThemeData theme = themes.get(i);
            if (theme != null) {
                list.add(theme);
            }

            // An ad follows every config-th source index. With config 5 and 12 themes, ads go
            // after indexes 4 and 9, giving 14 items. Ads are skipped when AppFlag is enabled, and
            // a config of 0 turns them off without reaching the modulo.
            if (!appFlag && config != 0 && (i + 1) % config == 0) {
                ThemeData adTheme = new ThemeData();
                adTheme.setType(themeType);
                if (themeType == 6) {
                    adTheme.setAdId("793");
                } else {
                    adTheme.setAdId("794");
                }
                list.add(adTheme);
            }
        }
        return list;
    }

    /**
     * 获取非本地且类型不为6的壁纸
     */
    public List<ThemeData> getNonLocalThemes() {
        List<ThemeData> list = new LinkedList<>();
        for (ThemeData theme : themes) {
            // Keeps server themes only, dropping nulls, flow-ad entries and local themes.
            if (theme != null && theme.getType() != ThemeData.TYPE_ADVERTISEMENT_FLOW && !theme.isLocal()) {
                list.add(theme);
            }
        }
        return list;
    }

    /**
     * holdVideo 为 true 时排除类型为3的壁纸，否则返回全部
     */
    public List<ThemeData> getFilteredThemes(boolean holdVideo) {
        // Only this branch drops nulls and detail-ad entries; with false the caller gets a plain
        // copy, nulls included.
        if (holdVideo) {
            List<ThemeData> list = new LinkedList<>();
            for (ThemeData theme : themes) {
                if (theme != null) {
                    if (theme.getType() != ThemeData.TYPE_ADVERTISEMENT_DETAILS) {
                        list.add(theme);
                    }
                }
            }
            return list;
        }
        return new LinkedList<>(themes);
    }

    private void notifyListeners(Optional<RespThemeList> response) {
        // Null means nothing to report; an empty Optional is still delivered, and requestPage's
        // failure path relies on that.
        if (response == null) {
            return;
        }
        for (Consumer<Optional<RespThemeList>> listener : listeners.values()) {
            listener.accept(response);
        }
    }

    /**
     * Pinned sources always get a fresh loader, so release has no effect on them; every other name
     * shares one instance until release.
     */
    public static ThemeListLoader getLoader(String loaderName, Context context) {
        // 从该来源进入不缓存
        if (pinnedSources.contains(loaderName)) {
            return new ThemeListLoader(loaderName, context);
        }

        ThemeListLoader loader = loaders.get(loaderName);
        if (loader == null) {
            loader = new ThemeListLoader(loaderName, context);
            loaders.put(loaderName, loader);
        }
        return loader;
    }

    public static void release(String loaderName) {
        loaders.remove(loaderName);
    }

    /**
     * 重新加载数据
     */
    public void pullRefresh() {
        refresh(false);
    }

    /**
     * With fromCache and a non-empty last response, listeners get that response and the page and
     * list stay unchanged. Otherwise the page resets to startPage and hasNext is set true before
     * loading.
     */
    public void refresh(boolean fromCache) {
        if (loading) {
            return;
        }
        if (fromCache && lastResponse != null && !lastResponse.isEmpty()) {
            notifyListeners(lastResponse);
            return;
        }
        currentPage = getStartPage();
        hasNext = true;
        loadData(fromCache);
    }

    /**
     * When no next page exists this wraps to page 1. With startPage 1 that response clears the
     * list and loading starts over; with a higher startPage, page 1 is appended.
     */
    public void loadMore() {
        Log.i("ThemeDataLoader:c",loading+"");
        if (loading) {
            return;
        }
        if (!hasNext) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        loadData(false);
    }

    public boolean hasMore() {
        return hasNext;
    }

    /**
     * Prefetches once the visible position is within 10 of the end: with 40 themes, positions 30
     * and up call loadMore while hasNext holds.
     */
    public void onItemVisible(int position) {
        if (refreshing || preloading || scrollLocked) {
            return;
        }
        int size = themes.size();
        if (position >= size - 10 && hasNext) {
            Log.i("ThemeDataLoader:d",size+"n:"+position);
            loadMore();
        }
    }

    private boolean isNearEnd(int position) {
        return position >= themes.size() - 10;
    }

    /**
     * Replays the last response only when seenCache is set. Without a classify id it takes the
     * loadCache path instead of requesting.
     */
    private void loadData(boolean seenCache) {
        if (seenCache && lastResponse != null && !lastResponse.isEmpty()) {
            handleResponse(lastResponse);
        } else if (TextUtils.isEmpty(classifyId)) {
            loadCache(true);
        } else {
            requestPage();
        }
    }

    private void requestPage() {
        Log.d(TAG,loaderName + "当前请求页：" + currentPage);
        // Set before the request. It is cleared by finishLoading after a handled response, or
        // when the request fails.
        loading = true;
        //是否是第一天启动app
        boolean firstDayUser = (DateTimeUtils.isToday(SettingsUtils.getLong("firstOpenAppTime")));
        // Request body is {"data": {classifyId, firstDayUser, firstStartApp: true, page, size:
        // 20}}; firstDayUser is true when the first-open time stored in settings falls on today.
        JSONObject data = new JSONObject();
        try {
            JSONObject timeParams = new JSONObject();
            timeParams.put("classifyId", classifyId);
            timeParams.put("firstDayUser", firstDayUser);
            timeParams.put("firstStartApp", true);
            timeParams.put("page", currentPage);
            timeParams.put("size", PAGE_SIZE);
            data.put("data", timeParams);
            themeService.requestTemplateList(data, new NetworkResultHelper<RespThemeList>() {
                @Override
                public void onSuccess(RespThemeList data) {
                    deliver(data);
                }

                public void deliver(RespThemeList data) {
                    handleResponse(Optional.of(data));
                }

                @Override
                public void onFail(CommonServerError error) {
                    // Clears loading at once and rolls the page back, so the next loadMore asks
                    // for the same page again: a failed page 3 returns to 2, and the page never
                    // drops below startPage.
                    loading = false;
                    if (currentPage > getStartPage()) {
                        currentPage--;
                    }
                    notifyListeners(Optional.empty());
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the response, clears the list on the start page and reads hasNext, which is false
     * for an empty Optional. It marks liked items by set membership, so it depends on ThemeData
     * equality, and keeps only video, picture and weather types. It appends them, notifies
     * listeners, then clears loading after 100 ms, so loadMore and refresh calls made while
     * listeners update the list within that window return early.
     */
    private void handleResponse(Optional<RespThemeList> response) {
        lastResponse = response;
        if (currentPage == getStartPage()) {
            themes.clear();
        }
        hasNext = response.mapToBoolean((ToBooleanFunction<RespThemeList>) RespThemeList::isHasNext).orElse(false);
        List<ThemeData> items = response.map(RespThemeList::getList).orElse(Collections.emptyList());
        List<ThemeData> likeList = ThemeSettingManager.getLikedThemes();
        Set<ThemeData> likeSet = new HashSet<>(likeList);

        List<ThemeData> list = new ArrayList<>();
        for (ThemeData item : items) {
            // 同步喜爱状态
            if (likeSet.contains(item)) {
                item.setLike(true);
            }
            if (item.getType() == ThemeData.TYPE_VIDEO
                    || item.getType() == ThemeData.TYPE_PICTURE
                    || item.getType() == ThemeData.TYPE_WEATHER) {
                list.add(item);
            }
        }
        themes.addAll(list);
        notifyListeners(response);

        HandlerUtils.postDelayed(this::finishLoading, 100L);
    }

    private void finishLoading() {
        loading = false;
        Log.i("ThemeDataLoader:s",loading+"");
    }

    private void loadCache(boolean firstPage) {
    }

    /**
     * Returns the same value as PAGE_SIZE, the size sent in each request.
     */
    public int getPageSize() {
        return 20;
    }

    /**
     * If a current theme exists, the first local theme is removed. The current flag is cleared on
     * every other item, and the current theme is flagged and moved to index 0. For example, a
     * current theme at index 5 is removed by equality and reinserted at 0; if it was absent, it is
     * inserted anyway.
     */
    public void syncCurrentTheme() {
        ThemeData currentTheme = ThemeSettingManager.getCurrentTheme();

        if (currentTheme != null && findLocalTheme() != null) {
            if (themes != null) {
                themes.remove(findLocalTheme());
            }
        }
        if (themes != null) {
            for (ThemeData theme : themes) {
                if (!Objects.equals(currentTheme, theme)) {
                    theme.setCurrentTheme(false);
                }
            }
            if (currentTheme != null && !themes.isEmpty()) {
                if (!Objects.equals(currentTheme, themes.get(0))) {
                    themes.remove(currentTheme);

                    currentTheme.setCurrentTheme(true);
                    themes.add(0, currentTheme);
                }
            }
        }
    }

    /**
     * Returns the first theme marked local, or null when there is none.
     */
    private ThemeData findLocalTheme() {
        for (ThemeData theme : themes) {
            if (theme.isLocal()) {
                return theme;
            }
        }
        return null;
    }

    /**
     * True only when a current theme exists and differs by equality from the list head; an empty
     * list gives false.
     */
    public boolean hasCurrentThemeChanged() {
        if (themes != null && !themes.isEmpty()) {
            ThemeData currentTheme = ThemeSettingManager.getCurrentTheme();
            if (currentTheme == null) {
                return false;
            }
            return !Objects.equals(currentTheme, themes.get(0));
        }
        return false;
    }
}
