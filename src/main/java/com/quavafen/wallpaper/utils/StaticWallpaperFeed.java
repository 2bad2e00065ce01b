/*
 * Holds a paged list of wallpaper themes for one category and tells registered listeners when a
 * page result is applied. getInstance caches one feed per category, except MINE_LIKE and
 * MINE_CURRENT_SETTING, which get a new feed on every call; the constructor seeds the list from
 * ThemeSettingManager according to the category. reload and loadNextPage set the page and call
 * fetchPage, which either replays the cached first-page response or goes to the local or remote
 * loader depending on pageKey. applyPageResult then merges the items, marks liked ones, can move
 * the current wallpaper to the front, and notifies listeners. The loading flag blocks overlapping
 * loads and is cleared 100 ms after a result is applied.
 */
package com.quavafen.wallpaper.utils;

import android.text.TextUtils;
import android.util.Log;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.function.ToBooleanFunction;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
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

public class StaticWallpaperFeed {
    private static final String LOG_TAG = "n";

    public static final String DYNAMIC_WALLPAPER_PAGE_TAG = "DynamicWallpaperPageFragment";
    public static final String SPECIAL_TOPIC_TAG = "SpecialTopicActivity";
    public static final String MINE_LIKE = "mine_like";
    public static final String RECOMMEND_SHOW = "recommend_show";
    public static final String MINE_CURRENT_SETTING = "mine_CurrentSettingTheme";
    public static final String MINE_WALLPAPER = "mine_wallpaper";
    public static final String PUSH_CLICK = "push_click";
    public static final String HOME_RECOMMEND = "home_recommend";
    public static final String HOME_CLASSIFY = "home_classify";


    private static final int PAGE_SIZE = 20;
    /**
     * Categories in this set bypass the instances map, so each getInstance call builds a new feed
     * and seeds it again from ThemeSettingManager.
     */
    private static final Set<String> uncachedKeys = new HashSet<>(Arrays.asList(MINE_LIKE, MINE_CURRENT_SETTING));
    /**
     * Feeds keyed by category, filled by getInstance and cleared one key at a time by
     * removeInstance.
     */
    private static Map<String, StaticWallpaperFeed> instances = new HashMap<>();

    private String category;
    private boolean recommendShow; // 推荐
    private boolean mineLike; // 收藏
    private boolean currentSettingTheme; // 当前在设置的
    private boolean mineWallpaper; // 我的壁纸
    private boolean pushClick; // 推送点击跳转

    /**
     * Page number starting at 1; reload resets it to 1, and loadNextPage increments it before
     * fetching.
     */
    private int page = 1;
    private List<ThemeData> themes = new LinkedList<>();
    /**
     * An empty or null pageKey sends fetchPage to the local loader; otherwise it uses the remote
     * one.
     */
    private String pageKey;
    private String pageToken;
    /**
     * Set by fetchPage and cleared 100 ms after applyPageResult; while it is true, reload and
     * loadNextPage return without fetching.
     */
    private boolean loading = false;
    /**
     * Starts false, so loadNextPage does nothing until reload sets it or a page result reports
     * more.
     */
    private boolean moreAvailable;
    /**
     * When true, applyPageResult moves the current wallpaper to the front after merging; refresh
     * sets it and loadNextPage clears it.
     */
    private boolean syncCurrentOnLoad;
    /**
     * Response of the most recent first page, replayed by fetchPage(true) instead of fetching
     * again.
     */
    private com.annimon.stream.Optional<ThemeListData> lastResponse;
    /**
     * Keyed by a name the caller chooses; adding under an existing key replaces the earlier
     * listener.
     */
    private Map<String, com.annimon.stream.function.Consumer<com.annimon.stream.Optional<ThemeListData>>> listeners = new HashMap<>();

    private StaticWallpaperFeed(String category) {
        this.category = category;

        // Sets at most one category flag (none in the default branch) and seeds themes. MINE_LIKE
        // gets liked themes, MINE_WALLPAPER the user's themes, and MINE_CURRENT_SETTING the
        // current wallpaper. RECOMMEND_SHOW and PUSH_CLICK start empty, and any other category
        // gets the current wallpaper when it exists and is not local. A null category throws
        // NullPointerException from the string switch.
        switch (category) {
            case RECOMMEND_SHOW:
                recommendShow = true;
                mineLike = false;
                currentSettingTheme = false;
                mineWallpaper = false;
                pushClick = false;
                break;
            case MINE_LIKE:
                recommendShow = false;
                mineLike = true;
                currentSettingTheme = false;
                mineWallpaper = false;
                pushClick = false;
                // themes now refers to the list that ThemeSettingManager returned, so later adds
                // and clears act on that list.
                themes = ThemeSettingManager.getLikedType4Themes();
                break;
            case MINE_WALLPAPER:
                recommendShow = false;
                mineLike = false;
                currentSettingTheme = false;
                mineWallpaper = true;
                pushClick = false;
                themes = ThemeSettingManager.getThemeType4ByEntityId();
                break;
            case MINE_CURRENT_SETTING:
                recommendShow = false;
                mineLike = false;
                currentSettingTheme = true;
                mineWallpaper = false;
                pushClick = false;
                // Adds the current wallpaper even when it is null; getVisibleThemes and
                // getThemes(true) skip null entries.
                themes.add(ThemeSettingManager.getCurrentWallpaper());
                break;
            case PUSH_CLICK:
                recommendShow = false;
                mineLike = false;
                currentSettingTheme = false;
                mineWallpaper = false;
                pushClick = true;
                break;
            default:
                recommendShow = false;
                mineLike = false;
                currentSettingTheme = false;
                mineWallpaper = false;
                pushClick = false;
                ThemeData currentTheme = ThemeSettingManager.getCurrentWallpaper();
                if (currentTheme != null && !currentTheme.isLocal()) {
                    themes.add(ThemeSettingManager.getCurrentWallpaper());
                }
                break;
        }
    }

    public void setSyncCurrentOnLoad(boolean syncCurrentOnLoad) {
        this.syncCurrentOnLoad = syncCurrentOnLoad;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void addListener(String key, com.annimon.stream.function.Consumer<com.annimon.stream.Optional<ThemeListData>> listener) {
        listeners.put(key, listener);
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }

    public int getPage() {
        return page;
    }

    public void addThemesCallback(com.annimon.stream.function.Consumer<List<ThemeData>> callback) {

    }

    /**
     * Returns a new list without null entries and without feed advertisement items; detail
     * advertisements stay in.
     */
    public List<ThemeData> getVisibleThemes() {
        List<ThemeData> result = new LinkedList<>();
        for (ThemeData item : themes) {
            if (item != null && item.getType() != ThemeData.TYPE_ADVERTISEMENT_FLOW) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Returns a new list either way. With excludeType3 it drops nulls and detail advertisements;
     * otherwise it copies everything, nulls included.
     */
    public List<ThemeData> getThemes(boolean excludeType3) {
        if (excludeType3) {
            List<ThemeData> result = new LinkedList<>();
            for (ThemeData item : themes) {
                if (item != null && item.getType() != ThemeData.TYPE_ADVERTISEMENT_DETAILS) {
                    result.add(item);
                }
            }
            return result;
        } else {
            return new LinkedList<>(themes);
        }
    }

    public List<ThemeData> excludeType3(List<ThemeData> themes) {
        List<ThemeData> result = new LinkedList<>();
        for (ThemeData item : themes) {
            if (item != null && item.getType() != ThemeData.TYPE_ADVERTISEMENT_DETAILS) {
                result.add(item);
            }
        }

        return result;
    }

    private void notifyListeners(com.annimon.stream.Optional<ThemeListData> response) {
        // A null Optional reference is ignored, but an empty Optional is still passed on.
        // Listeners run synchronously in the HashMap's iteration order.
        if (response == null) {
            return;
        }
        for (com.annimon.stream.function.Consumer<com.annimon.stream.Optional<ThemeListData>> listener : listeners.values()) {
            listener.accept(response);
        }
    }

    /**
     * For example, calling getInstance(HOME_RECOMMEND) twice returns the same object, while
     * calling getInstance(MINE_LIKE) twice returns two feeds, each seeded with the liked themes at
     * that moment.
     */
    public static StaticWallpaperFeed getInstance(String category) {
        if (uncachedKeys.contains(category)) {
            return new StaticWallpaperFeed(category);
        } else {
            StaticWallpaperFeed feed = instances.get(category);
            if (feed == null) {
                feed = new StaticWallpaperFeed(category);
                instances.put(category, feed);
            }

            return feed;
        }
    }

    /**
     * The next getInstance for that category builds and seeds a new feed; callers holding the old
     * one keep using it.
     */
    public static void removeInstance(String category) {
        instances.remove(category);
    }

    public void refresh() {
        // If a load is running, reload returns early, but syncCurrentOnLoad stays true for the
        // next page that is applied.
        setSyncCurrentOnLoad(true);
        reload(false);
    }

    /**
     * force lets fetchPage replay the cached first-page response when it exists and is non-empty.
     * Existing themes are not cleared here; applyPageResult removes them only when the first page
     * brings items.
     */
    public void reload(boolean force) {
        if (loading) {
            return;
        }

        this.page = 1;
        this.moreAvailable = true;
        fetchPage(force);
    }

    public void loadNextPage() {
        Log.i(LOG_TAG, loading + "");
        if (moreAvailable && !loading) {
            setSyncCurrentOnLoad(false);
            // Incremented before fetching, so after page 1 the request is for page 2.
            this.page++;
            fetchPage(false);
        }
    }


    public boolean isMoreAvailable() {
        return moreAvailable;
    }

    public void onPositionChanged(int position) {
        // The liked, current-setting and own-wallpaper feeds never page.
        if (mineLike || currentSettingTheme || mineWallpaper) {
            return;
        }

        int size = themes.size();
        // 剩余10个展示就加载下一页
        if (position >= (size - 10)) {
            Log.i(LOG_TAG, size + "n:" + position);
            loadNextPage();
        }
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }


    private boolean isNearEnd(int position) {
        return position >= (themes.size() - 10);
    }


    private void fetchPage(boolean forceLoad) {
        // loading is set before either path. On the replay path applyPageResult runs at once, with
        // page already reset to 1 by reload.
        loading = true;
        if (forceLoad && lastResponse != null && !lastResponse.isEmpty()) {
            applyPageResult(lastResponse);
            return;
        }

        if (TextUtils.isEmpty(pageKey)) {
            loadLocalThemes(true);
        } else {
            loadRemoteThemes();
        }
    }

    private void applyPageResult(com.annimon.stream.Optional<ThemeListData> response) {
        // Only a first-page response is kept for replay.
        if (page == 1) {
            this.lastResponse = response;
        }

        // moreAvailable comes from the payload's hasMore and is false when the response or its
        // data is absent.
        this.moreAvailable = response.map((com.annimon.stream.function.Function<ThemeListData, ThemeListData.ThemeListPayload>) ThemeListData::getData)
            .mapToBoolean((ToBooleanFunction<ThemeListData.ThemeListPayload>) ThemeListData.ThemeListPayload::hasMore)
            .orElse(false);
        // Keeps only static wallpapers and both advertisement types; an absent payload or theme
        // list gives an empty item list.
        List<ThemeData> items = com.annimon.stream.Stream.of((List<ThemeData>) response.map((com.annimon.stream.function.Function<ThemeListData, ThemeListData.ThemeListPayload>) ThemeListData::getData)
            .map((com.annimon.stream.function.Function<ThemeListData.ThemeListPayload, List>) ThemeListData.ThemeListPayload::getThemeList)
            .orElse(Collections.emptyList()))
            .filter((Predicate<ThemeData>) t -> isSpecialType(t))
            .toList();

        // 第一页有数据时清除本地数据（首页推荐除外）
        if (page == 1 && !items.isEmpty() && !TextUtils.equals(category,HOME_RECOMMEND)) {
            themes.clear();
        }

        // 标记收藏
        List<ThemeData> collectList = ThemeSettingManager.getLikedType4Themes();
        // Liked items are matched through a HashSet, so matching depends on ThemeData's equals and
        // hashCode; items that don't match keep their own like flag.
        Set<ThemeData> likedSet = new HashSet<>(collectList);
        for (ThemeData item : items) {
            if (likedSet.contains(item)) {
                item.setLike(true);
            }
        }

        themes.addAll(items);
        if (syncCurrentOnLoad) {
            syncCurrentTheme();
        }

        notifyListeners(response);
        // loading is cleared after a 100 ms delay through HandlerUtils, so loadNextPage ignores
        // any onPositionChanged calls within that time.
        HandlerUtils.postDelayed(this::finishLoading, 100L);
    }

    private static boolean isSpecialType(ThemeData themeData) {
        return themeData.getType() == ThemeData.TYPE_STATIC_WALLPAPER
                || themeData.getType() == ThemeData.TYPE_ADVERTISEMENT_FLOW
                || themeData.getType() == ThemeData.TYPE_ADVERTISEMENT_DETAILS;
    }

    private void finishLoading() {
        loading = false;
        Log.i(LOG_TAG, loading + "");
    }

    /**
     * Clears the current flag on every other theme. Then a non-video, non-local current wallpaper
     * is moved to index 0 and flagged, unless the list is empty or it is already first. Example:
     * [A, B, C] with current C becomes [C, A, B]. With current D not in the list, remove finds
     * nothing and D is inserted, giving [D, A, B, C].
     */
    public void syncCurrentTheme() {
        ThemeData current = ThemeSettingManager.getCurrentWallpaper();

        for (ThemeData theme : themes) {
            if (!Objects.equals(current, theme)) {
                theme.setCurrentTheme(false);
            }
        }

        if (current != null && !current.isVideo() && !themes.isEmpty()
                && !Objects.equals(current, themes.get(0))
                && !current.isLocal()) {
            themes.remove(current);
            current.setCurrentTheme(true);
            themes.add(0, current);
        }
    }

    /**
     * True only when the list is non-empty, a current wallpaper exists, and it differs from the
     * first entry.
     */
    public boolean isCurrentNotFirst() {
        if (themes == null || themes.isEmpty()) {
            return false;
        }
        ThemeData current = ThemeSettingManager.getCurrentWallpaper();
        if (current == null) {
            return false;
        }
        return !Objects.equals(current, themes.get(0));
    }

    private void loadLocalThemes(boolean force) {

    }

    private void loadRemoteThemes() {

    }
}
