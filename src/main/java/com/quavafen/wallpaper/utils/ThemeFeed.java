/*
 * Holds the paged theme list for one feed category and delivers load results to registered
 * listeners. getInstance keeps one ThemeFeed per category in a static map. The liked and
 * current-setting categories are exceptions and are rebuilt from ThemeSettingManager on every
 * call. loadThemes restarts at page 1, and loadNextPage advances a page when onPositionChanged
 * sees the scroll near the end. Both go through requestThemes, which replays the last page-1
 * result or picks a local or remote loader by pageKey. applyResult merges a result into the list,
 * marks liked items, optionally moves the current theme to the front and notifies listeners. It
 * then clears the loading flag 100 ms later through HandlerUtils.
 */
package com.quavafen.wallpaper.utils;

import android.text.TextUtils;
import android.util.Log;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.function.ToBooleanFunction;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.wallpaper.model.bean.ThemeListData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 主题流数据管理器
 * 负责：
 * 1. 分页逻辑
 * 2. 状态管理
 * 3. 按 category 缓存实例（mine_like, mine_CurrentSettingTheme 除外）
 */
public class ThemeFeed {
    
    private static final String LOG_TAG = "c";
    
    // 分类标识
    public static final String RECOMMEND_SHOW = "recommend_show";      // 推荐页
    public static final String MINE_LIKE = "mine_like";                // 我喜欢的
    public static final String MINE_CURRENT_SETTING = "mine_CurrentSettingTheme";  // 当前设置的壁纸
    public static final String MINE_WALLPAPER = "mine_wallpaper";      // 我的壁纸
    public static final String PUSH_CLICK = "push_click";              // 推送点击
    public static final String HOME_RECOMMEND = "home_recommend";      // 首页推荐
    public static final String HOME_CLASSIFY = "home_classify";        // 首页分类
    public static final String DYNAMIC_WALLPAPER_PAGE_TAG = "DynamicWallpaperPageFragment";
    public static final String SPECIAL_TOPIC_TAG = "SpecialTopicActivity";
    
    // 不需要缓存的分类
    private static final Set<String> uncachedKeys = new HashSet<>(Arrays.asList(
        MINE_LIKE,
        MINE_CURRENT_SETTING
    ));
    
    /**
     * Exposed only through getPageSize; the paging logic shown here does not use it.
     */
    private static final int PAGE_SIZE = 20;
    
    // 单例实例缓存
    private static Map<String, ThemeFeed> instances = new HashMap<>();
    
    // 分类标识
    private String category;
    
    // 分类标记
    private boolean recommendShow;        // 是否是推荐页
    private boolean mineLike;             // 是否是我喜欢的
    private boolean currentSettingTheme;  // 是否是当前设置的壁纸
    private boolean mineWallpaper;        // 是否是我的壁纸
    private boolean pushClick;            // 是否是推送点击
    
    // 数据状态
    private int page = 1;
    /**
     * Starts empty but may be replaced or seeded in the constructor depending on category.
     */
    private List<ThemeData> themes = new LinkedList<>();
    /**
     * Set true only by loadNextPage and cleared by finishLoading, which runs shortly after a
     * result is applied.
     */
    private boolean loading = false;
    /**
     * Reset to true by loadThemes and afterwards taken from the payload's hasMore flag.
     */
    private boolean moreAvailable;
    /**
     * Set true by refresh and false by loadNextPage, so only reloads move the current theme to the
     * front.
     */
    private boolean syncCurrentOnLoad;
    
    // pageKey 和 pageToken
    private String pageKey;
    private String pageToken;
    
    // 数据变化监听器
    private Map<String, Consumer<com.annimon.stream.Optional<ThemeListData>>> listeners = new HashMap<>();
    
    /**
     * Holds only the page-1 result, which requestThemes replays when asked to use the cache.
     */
    private com.annimon.stream.Optional<ThemeListData> lastResult;
    
    /**
     * 私有构造函数，防止直接实例化
     * @param category 分类标识
     */
    private ThemeFeed(String category) {
        // Exactly one category flag is set for each known category. Any other category leaves them
        // all false.
        this.category = category;
        
        // 根据 category 设置对应的标记
        switch (category) {
            case RECOMMEND_SHOW:
                this.recommendShow = true;
                this.mineLike = false;
                this.currentSettingTheme = false;
                this.mineWallpaper = false;
                this.pushClick = false;
                break;
            case MINE_LIKE:
                this.recommendShow = false;
                this.mineLike = true;
                this.currentSettingTheme = false;
                this.mineWallpaper = false;
                this.pushClick = false;
                // The liked category starts with the stored liked list rather than an empty one.
                this.themes = ThemeSettingManager.getLikedType5Themes();
                break;
            case MINE_CURRENT_SETTING:
                this.recommendShow = false;
                this.mineLike = false;
                this.currentSettingTheme = true;
                this.mineWallpaper = false;
                this.pushClick = false;
                // The current theme is added even if it is null; getVisibleThemes and the filtered
                // getThemes skip null entries.
                this.themes.add(ThemeSettingManager.getCurrentTheme());
                break;
            case MINE_WALLPAPER:
                this.recommendShow = false;
                this.mineLike = false;
                this.currentSettingTheme = false;
                this.mineWallpaper = true;
                this.pushClick = false;
                this.themes = ThemeSettingManager.getThemeType5ByEntityId();
                break;
            case PUSH_CLICK:
                this.recommendShow = false;
                this.mineLike = false;
                this.currentSettingTheme = false;
                this.mineWallpaper = false;
                this.pushClick = true;
                break;
            default:
                this.recommendShow = false;
                this.mineLike = false;
                this.mineWallpaper = false;
                this.pushClick = false;
                ThemeData temp = ThemeSettingManager.getCurrentTheme();
                // Other categories are seeded with the current theme only when one exists and it
                // is not local.
                if (temp != null && !temp.isLocal()) {
                    this.themes.add(ThemeSettingManager.getCurrentTheme());
                }
                break;
        }
    }
    
    /**
     * 根据 category 获取或创建实例
     * 注意：对于 mine_like, mine_CurrentSettingTheme 两个模块，每次都创建新实例，不进行缓存
     * 
     * @param category 分类标识
     * @return ThemeFeed 实例
     */
    public static ThemeFeed getInstance(String category) {
        // 不缓存的模块每次都创建新实例
        if (uncachedKeys.contains(category)) {
            // Uncached categories get a fresh instance on every call, so their listeners and
            // paging state do not carry over between calls.
            return new ThemeFeed(category);
        }
        
        // 其他模块进行缓存
        ThemeFeed cached = instances.get(category);
        if (cached == null) {
            // The first request for a category creates the instance and stores it; later calls
            // return that same object.
            cached = new ThemeFeed(category);
            instances.put(category, cached);
        }
        return cached;
    }
    
    /**
     * 移除指定 category 的缓存实例
     * @param category 分类标识
     */
    public static void removeInstance(String category) {
        // The next getInstance for this category builds a new instance with empty state.
        instances.remove(category);
    }
    
    /**
     * 设置pageKey
     * @param pageKey 分页唯一标识
     */
    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
        // The key is also persisted through SettingsUtils, not just kept on this instance.
        SettingsUtils.savePageKey(pageKey);
    }
    
    /**
     * 获取pageKey
     * @return 分页唯一标识
     */
    public String getPageKey() {
        return pageKey;
    }
    
    /**
     * 设置pageToken
     * @param pageToken 分页令牌
     */
    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }
    
    /**
     * 获取pageToken
     * @return 分页令牌
     */
    public String getPageToken() {
        return pageToken;
    }
    
    /**
     * 刷新时调用，会同步当前壁纸
     */
    public void refresh() {
        // The flag is set before loading so that the applied result moves the current theme to the
        // front. If a load is already running, loadThemes returns early and the flag stays set.
        setSyncCurrentOnLoad(true);
        loadThemes(false);
    }
    
    /**
     * 设置加载完成时是否需要同步当前壁纸
     * @param syncCurrent 是否同步当前壁纸
     */
    public void setSyncCurrentOnLoad(boolean syncCurrent) {
        this.syncCurrentOnLoad = syncCurrent;
    }
    
    /**
     * 添加数据变化监听器
     * @param key 监听器唯一标识
     * @param consumer 回调函数
     */
    public void addListener(String key, Consumer<com.annimon.stream.Optional<ThemeListData>> consumer) {
        // A second listener under the same key replaces the first.
        listeners.put(key, consumer);
    }
    
    /**
     * 移除数据变化监听器
     * @param key 监听器唯一标识
     */
    public void removeListener(String key) {
        listeners.remove(key);
    }
    
    /**
     * 获取当前页码
     * @return 当前页码
     */
    public int getPage() {
        return page;
    }
    
    /**
     * 获取可见的主题列表（过滤掉 type=6 的主题）
     * 
     * @return 可见的主题列表
     */
    public List<ThemeData> getVisibleThemes() {
        // Returns a new list, so callers can modify it without touching the feed's own list.
        List<ThemeData> result = new LinkedList<>();
        for (ThemeData themeData : themes) {
            if (themeData == null) {
                continue;
            }
            if (themeData.getType() == ThemeData.TYPE_ADVERTISEMENT_FLOW) {
                continue;
            }
            result.add(themeData);
        }
        return result;
    }
    
    /**
     * 获取主题列表
     * @param filterType3 是否过滤掉 type=3
     * @return 主题列表
     */
    public List<ThemeData> getThemes(boolean filterType3) {
        // With the filter, nulls and TYPE_ADVERTISEMENT_DETAILS entries are dropped. Without it, a
        // plain copy that may still contain nulls is returned.
        if (filterType3) {
            List<ThemeData> filtered = new LinkedList<>();
            for (ThemeData themeData : themes) {
                if (themeData != null && themeData.getType() != ThemeData.TYPE_ADVERTISEMENT_DETAILS) {
                    filtered.add(themeData);
                }
            }
            return filtered;
        }
        return new LinkedList<>(themes);
    }
    
    /**
     * 过滤掉 type=3 的主题
     * 
     * @param list 主题列表
     * @return 过滤后的主题列表
     */
    public List<ThemeData> excludeType3(List<ThemeData> list) {
        // Applies the same filter as getThemes(true), but to a list the caller supplies.
        List<ThemeData> filtered = new LinkedList<>();
        for (ThemeData themeData : list) {
            if (themeData != null && themeData.getType() != ThemeData.TYPE_ADVERTISEMENT_DETAILS) {
                filtered.add(themeData);
            }
        }
        return filtered;
    }
    
    public void addThemesCallback(Consumer<List<ThemeData>> callback) {
    }
    
    /**
     * 从第一页开始加载主题数据（加载中时忽略）
     * 
     * @param useCache 是否优先使用上次的结果
     */
    public void loadThemes(boolean useCache) {
        // While a next-page load is in flight, a reload request is ignored entirely.
        if (loading) {
            return;
        }
        page = 1;
        moreAvailable = true;
        requestThemes(useCache);
    }
    
    /**
     * 请求当前页的数据：有可用的上次结果时直接使用，否则按 pageKey 选择本地或远程加载
     * 
     * @param useCache 是否优先使用上次的结果
     */
    private void requestThemes(boolean useCache) {
        // Replay requires a non-empty Optional from an earlier page-1 load; the loaders are
        // skipped in that case.
        if (useCache && lastResult != null && !lastResult.isEmpty()) {
            applyResult(lastResult);
            return;
        }
        // A null or empty pageKey selects the local loader; otherwise the remote loader is used.
        if (TextUtils.isEmpty(pageKey)) {
            loadLocalThemes(true);
        } else {
            loadRemoteThemes();
        }
    }
    
    /**
     * 处理加载结果：更新是否有更多数据、合并主题列表、标记喜欢的主题并通知监听器
     * 
     * @param result 加载结果
     */
    private void applyResult(com.annimon.stream.Optional<ThemeListData> result) {
        if (page == 1) {
            // Only the first page's result is kept, so a cache replay always restarts from page
            // 1's data.
            this.lastResult = result;
        }
        // Becomes false when the result or its payload is absent, which stops further paging.
        moreAvailable = result.map((Function<ThemeListData, ThemeListData.ThemeListPayload>) ThemeListData::getData)
                .mapToBoolean((ToBooleanFunction<ThemeListData.ThemeListPayload>) ThemeListData.ThemeListPayload::hasMore).orElse(false);
        // Keeps only entries whose type is dynamic wallpaper, advertisement flow or advertisement
        // details. A theme of any other type is dropped.
        List list = com.annimon.stream.Stream.of((List<ThemeData>) result.map((Function<ThemeListData, ThemeListData.ThemeListPayload>) ThemeListData::getData)
                .map((Function<ThemeListData.ThemeListPayload, List>) ThemeListData.ThemeListPayload::getThemeList).orElse(Collections.emptyList()))
                .filter((Predicate<ThemeData>) themeData -> isSpecialType(themeData)).toList();
        // On page 1 the old list is replaced only when new items arrived. HOME_RECOMMEND keeps its
        // existing entries and appends to them instead.
        if (page == 1 && !list.isEmpty() && !TextUtils.equals(category, HOME_RECOMMEND)) {
            themes.clear();
        }
        List likedList = ThemeSettingManager.getLikedType5Themes();
        Set likedSet = new HashSet<>(likedList);
        for (ThemeData themeData : (List<ThemeData>) list) {
            // Matching depends on ThemeData's equals and hashCode, since the liked list holds
            // different object instances.
            if (likedSet.contains(themeData)) {
                themeData.setLike(true);
            }
        }
        themes.addAll(list);
        if (syncCurrentOnLoad) {
            syncCurrentTheme();
        }
        notifyListeners(result);
        // loading is cleared 100 ms later, so loadNextPage calls within that window are ignored.
        HandlerUtils.postDelayed(() -> finishLoading(), 100L);
    }
    
    /**
     * 判断是否为特殊类型（type 为 3、5 或 6）
     * @param themeData 主题数据
     * @return 是否为特殊类型
     */
    private static boolean isSpecialType(ThemeData themeData) {
        return themeData.getType() == ThemeData.TYPE_DYNAMIC_WALLPAPER || themeData.getType() == ThemeData.TYPE_ADVERTISEMENT_FLOW || themeData.getType() == ThemeData.TYPE_ADVERTISEMENT_DETAILS;
    }
    
    /**
     * 结束加载状态
     */
    private void finishLoading() {
        loading = false;
        Log.i(LOG_TAG, "" + loading);
    }
    
    /**
     * 同步当前主题设置
     */
    public void syncCurrentTheme() {
        final ThemeData currentTheme = ThemeSettingManager.getCurrentTheme();
        for (final ThemeData themeData : themes) {
            // Clears the current-theme flag on every entry that is not equal to the current theme;
            // the matching entry's flag is left as is.
            if (themeData != null && !Objects.equals(currentTheme, themeData)) {
                themeData.setCurrentTheme(false);
            }
        }
        // Only a non-local video theme is moved, and only when the list is non-empty and it is not
        // already first. For example, [A, B, C] with current equal to C becomes [C, A, B], with C
        // flagged as current.
        if (currentTheme != null && currentTheme.isVideo() && !themes.isEmpty() && !Objects.equals(currentTheme, themes.get(0)) && !currentTheme.isLocal()) {
            // remove uses equals, so the list's own copy is removed and the instance from
            // ThemeSettingManager is inserted in its place.
            themes.remove(currentTheme);
            currentTheme.setCurrentTheme(true);
            themes.add(0, currentTheme);
        }
    }
    
    /**
     * 检查当前主题是否不在首位
     * @return 是否不在首位
     */
    public boolean isCurrentNotFirst() {
        if (themes != null && !themes.isEmpty()) {
            ThemeData currentTheme = ThemeSettingManager.getCurrentTheme();
            if (currentTheme == null) {
                return false;
            }
            
            // Comparison is by equals, not by identity.
            boolean isNotFirst = !Objects.equals(currentTheme, themes.get(0));
            return isNotFirst;
        }
        return false;
    }
    
    /**
     * 处理页面滚动位置变化，滚动接近底部时预加载下一页数据
     * 
     * @param position 当前滚动位置
     */
    public void onPositionChanged(int position) {
        // 我喜欢的、当前设置、我的壁纸不分页
        if (mineLike || currentSettingTheme || mineWallpaper) {
            // These categories load their whole list in the constructor, so scrolling never
            // requests more.
            return;
        }
        
        int itemCount = themes.size();
        // 当滚动到倒数第10个元素时，预加载下一页数据
        if (position >= itemCount - 10) {
            Log.i(LOG_TAG, itemCount + "n:" + position);
            loadNextPage();
        }
    }
    
    /**
     * 检查滚动位置是否接近底部
     * 
     * @param position 当前滚动位置
     * @return 是否接近底部
     */
    private boolean isNearEnd(int position) {
        int itemCount = themes.size();
        // Uses the same ten-from-the-end threshold as onPositionChanged.
        return position >= itemCount - 10;
    }
    
    /**
     * 加载下一页数据
     */
    public void loadNextPage() {
        Log.i(LOG_TAG, loading + "");
        // Stops when the last result reported no more data or a load is still in flight.
        if (!moreAvailable || loading) {
            return;
        }
        setSyncCurrentOnLoad(false);
        loading = true;
        // The page is bumped before the request, so applyResult sees a page above 1 and appends
        // without caching the result.
        page++;
        requestThemes(false);
    }
    
    /**
     * 检查是否还有更多数据可以加载
     * 
     * @return 是否还有更多数据
     */
    public boolean isMoreAvailable() {
        return moreAvailable;
    }
    
    /**
     * 通知所有监听器数据已更新
     * @param result 加载结果
     */
    private void notifyListeners(com.annimon.stream.Optional<ThemeListData> result) {
        // A null result is ignored. Listeners are called in HashMap iteration order, which is not
        // their insertion order.
        if (result == null) return;
        for (Consumer<com.annimon.stream.Optional<ThemeListData>> listener : listeners.values()) {
            listener.accept(result);
        }
    }
    
    private void loadLocalThemes(boolean reset) {
    }

    private void loadRemoteThemes() {
    }
    
    public int getPageSize() {
        return PAGE_SIZE;
    }
}
