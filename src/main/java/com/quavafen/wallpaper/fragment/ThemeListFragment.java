/*
 * Shows the themes of one main tab as a two-column staggered grid, fed by a ThemeListLoader shared
 * per tab id. onAttach reads the tab from the arguments, and onViewCreated runs initFragment,
 * which wires views, list and refresh layout and then calls loadTheme. The loader reports each
 * result to handleThemeList, which replaces the whole list, saves a ShowItem and may schedule the
 * first-use guide. Item clicks open a detail activity with a position that skips ads. Like clicks
 * go to ThemeSettingManager. onDestroy detaches from the loader and releases it.
 */
package com.quavafen.wallpaper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.annimon.stream.Optional;
import com.annimon.stream.function.ToBooleanFunction;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.event.TrackedValue;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.net.bean.wallpaper.ShowItem;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.ThemeDetailsActivity;
import com.quavafen.wallpaper.activity.WeatherThemeDetailsActivity;
import com.quavafen.wallpaper.adapter.ThemeListAdapter;
import com.quavafen.wallpaper.dialog.guide.TopicListGuideDialog;
import com.quavafen.wallpaper.imageloader.ImageLoaderManager;
import com.quavafen.wallpaper.model.event.ThemeChangedEvent;
import com.quavafen.wallpaper.model.bean.MainTab;
import com.quavafen.wallpaper.model.bean.VideoActivityData;
import com.quavafen.wallpaper.model.bean.resp.RespThemeList;
import com.quavafen.wallpaper.utils.ThemeListLoader;
import com.quavafen.wallpaper.utils.ThemeSettingManager;
import com.quavafen.wallpaper.widgets.CallShowRefreshFooter;
import com.quavafen.wallpaper.widgets.CallShowRefreshHeader;
import com.quavafen.wallpaper.widgets.ThemeListItemDecoration;
import com.quavafen.wallpaper.widgets.WallpaperLoadMoreView;
import com.xmiles.sceneadsdk.event.EventMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ThemeListFragment extends BaseSimpleFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    RecyclerView themeListView;
    ImageView scrollTopView;
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list handed to the adapter in setupList; handleThemeList clears and refills this
     * same instance, so the adapter never needs a new reference.
     */
    private List<ThemeData> themes = new LinkedList<>();
    private ThemeListAdapter themeAdapter;
    private StaggeredGridLayoutManager layoutManager;
    private ThemeListLoader themePager;
    private MainTab mainTab;
    private View.OnClickListener emptyClickListener;
    private boolean userVisible;
    /**
     * Holds the first and last completely visible position of each column, rebuilt each time
     * scrolling goes idle; loadVisibleCovers reads its min and max.
     */
    private Set<Integer> visiblePositions = new HashSet<>();
    /**
     * Set by a TrackedValue event whose value is above 2; one of the gates in maybeShowGuide.
     */
    private boolean guideShown;
    /**
     * Starts from TopicListGuideDialog.shouldShow() and gates both the first-cover preload and the
     * guide; maybeShowGuide clears it, so the guide is scheduled at most once per fragment
     * instance.
     */
    private boolean coverPending = TopicListGuideDialog.shouldShow();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Requires arguments holding a MainTab under "data1"; with no arguments set,
        // getArguments() returns null and this throws, and loadTheme and onDestroy use mainTab
        // without a null check.
        mainTab = getArguments().getParcelable("data1");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment();
    }

    /**
     * Before the view exists (themeListView still null) the call is ignored and the tab from the
     * arguments stays; afterwards it detaches from the old loader, switches tabs and reloads from
     * the first page.
     */
    public void setMainTab(MainTab mainTab) {
        if (themeListView != null) {
            if (themePager != null) {
                themePager.removeListener(getFragmentName());
            }
            this.mainTab = mainTab;
            loadTheme();
            trackRefresh(mainTab.getTabName(), "点击分类");
        }
    }

    private void trackRefresh(String tabName, String type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sort_name", tabName);
            jsonObject.put("refresh_state", type);
            EventTracker.track("wallpager_view_refresh", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener key for the loader; it is the simple class name, so it is the same for every
     * instance of this fragment.
     */
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    private void loadTheme() {
        // Ends any refresh or load-more animation left over from the previous tab before the new
        // request starts.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        // 获取数据
        themePager = ThemeListLoader.getLoader(mainTab.getId() + "", getContext()
                .getApplicationContext());
        // Only a first-page tab asks the loader to mix in ads.
        themePager.setAdEnabled(mainTab.isFirstPage());
        themePager.setClassifyId(mainTab.getRedirectDto().getRefClassifyid());
        // From here on every result the loader delivers for this tab runs handleThemeList.
        themePager.addListener(getFragmentName(), respThemeListJ -> handleThemeList(respThemeListJ));
        themePager.refresh(true);
        themeListView.smoothScrollToPosition(0);
    }

    private void findViews() {
        themeListView = (RecyclerView) findView(R.id.theme_list);
        scrollTopView = (ImageView) findView(R.id.theme_list_scroll_top);
        refreshLayout = (SmartRefreshLayout) findView(R.id.theme_list_smartrefreshlayout);
        findView(R.id.theme_list_scroll_top).setOnClickListener(view -> onScrollTopClick(view));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    @SensorsDataInstrumented
    private void onScrollTopClick(View view) {
        resetScroll();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The order matters: findViews fills the fields that setupList and the refresh-layout wiring
     * use, and loadTheme must come last because it finishes refreshLayout and scrolls
     * themeListView.
     */
    public void initFragment() {
        EventBus.getDefault().register(this);

        findViews();
        setupList();

        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this::onRefresh);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshHeader(new CallShowRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new CallShowRefreshFooter(getActivity()));

        loadTheme();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    public void setEmptyClickListener(View.OnClickListener clickListener) {
        this.emptyClickListener = clickListener;
    }

    /**
     * Skipped before the views exist or while the fragment is not visible to the user; it scrolls
     * up, then 300 ms later starts a pull-to-refresh.
     */
    public void scrollToTop() {
        if (refreshLayout == null || !getUserVisibleHint()) {
            return;
        }
        themeListView.smoothScrollToPosition(0);
        HandlerUtils.postDelayed(() -> finishRefresh(), 300L);
    }

    private void finishRefresh() {
        // autoRefresh puts the header into the refreshing state, which calls the listener set in
        // initFragment, so onRefresh and pullRefresh run.
        refreshLayout.autoRefresh();
    }

    private void setupList() {
        layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager never moves items between columns by itself,
        // so the scroll listener calls invalidateSpanAssignments near the top.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // No item animator, so the full notifyDataSetChanged in handleThemeList and the like
        // redraws change items without animations.
        themeListView.setItemAnimator(null);
        themeListView.setLayoutManager(layoutManager);
        themeListView.addItemDecoration(new ThemeListItemDecoration());

        // 设置适配器
        themeAdapter = new ThemeListAdapter(themes, false, getActivity());
        themeAdapter.setLoadMoreView(new WallpaperLoadMoreView());
        themeAdapter.setOnItemChildClickListener(this);
        themeAdapter.setOnItemClickListener(this);
        themeAdapter.setOnLoadMoreListener(() -> loadMoreData(), themeListView);

        // Positions that count as near the top: the first two rows of the two-column grid.
        Set<Integer> spanStartPositions = new HashSet<>(Arrays.asList(0, 1, 2, 3));
        themeListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if (themePager == null) {
                    return;
                }
                // The array has one slot per column (2); it is filled first with first-visible
                // positions and then reused for last-visible ones. A slot may be
                // RecyclerView.NO_POSITION (-1) when no item in that column is fully visible.
                int[] firstVisibleIndex = new int[layoutManager.getSpanCount()];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleIndex);

                // 回到顶部附近时重新分配列，避免瀑布流错位
                if (spanStartPositions.contains(firstVisibleIndex[0])) {
                    layoutManager.invalidateSpanAssignments();
                }
                // Only the first column's first fully visible position is reported to the loader.
                themePager.onItemVisible(firstVisibleIndex[0]);

                // 重新计算可视区域
                visiblePositions.clear();
                visiblePositions.add(firstVisibleIndex[0]);
                visiblePositions.add(firstVisibleIndex[1]);
                // Overwrites the array with each column's last fully visible position, so the set
                // ends with up to four positions; duplicates collapse. Example: first {0, 1} and
                // last {4, 5} give {0, 1, 4, 5}.
                layoutManager.findLastCompletelyVisibleItemPositions(firstVisibleIndex);
                visiblePositions.add(firstVisibleIndex[0]);
                visiblePositions.add(firstVisibleIndex[1]);
                loadVisibleCovers();
            }
        });

        themeListView.setAdapter(themeAdapter);
    }

    /**
     * The row at the list's end loads the next page as the footer does. Once the last page has no
     * next one it shows its end instead, since the loader would wrap back to page 1.
     */
    private void loadMoreData() {
        if (themePager != null && themePager.hasMore()) {
            onLoadMore(refreshLayout);
        } else {
            themeAdapter.loadMoreEnd();
        }
    }

    /**
     * Does nothing without a tab. Weather themes with no wallpaper list show a toast and return
     * before any tracking. Otherwise the matching detail activity opens with the ad-free position,
     * and a click event is tracked.
     */
    private void openThemeDetail(int position) {
        if (mainTab == null) {
            return;
        }
        ThemeData data = themes.get(position);
        int adjustedPos = toRealPosition(position);
        if (data.getType() == ThemeData.TYPE_WEATHER) {
            if (data.getWeatherWallPapers() == null) {
                ToastUtils.showShort("数据配置出错，请刷新再试");
                return;
            }
            // Chooses which of the theme's weather wallpapers to open from the saved weather code.
            int pos = data.getWeatherWallPaperIndexByCode(ThemeSettingManager.savedWeatherCode());
            WeatherThemeDetailsActivity.start(this, new VideoActivityData(mainTab.getId(), "顶栏分类-" + mainTab.getTabName()), adjustedPos, pos);
        } else {
            ThemeDetailsActivity.startFromFragment(this, new VideoActivityData(mainTab.getId(), "顶栏分类-" + mainTab.getTabName()), adjustedPos);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wallpager_view_name", data.getTemplateName());
            jsonObject.put("wallpager_view_id", data.getId());
            jsonObject.put("wallpager_view_state", "点击");
            EventTracker.track("wallpager_view", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将列表位置换算为不计广告的位置
    private int toRealPosition(int position) {
        int pos = -1;
        int adCount = 0;
        for (ThemeData v : themes) {
            if (v.isAd()) {
                adCount++;
            }
            ++pos;
            if (pos == position) {
                break;
            }
        }
        if (themes != null && !themes.isEmpty() && themes.get(0).isLocal()) {
            // A local first item shifts everything by one more. The clamp to 0 happens before that
            // subtraction, so position 0 with a local first item gives -1.
            return Math.max(0, position - adCount) - 1;// 减去本地数据
        } else {
            return Math.max(0, position - adCount);
        }
    }

    private String getTabTitle() {
        return "首页-分类-" + mainTab.getTabName();
    }

    /**
     * Reached both from the footer and from the adapter's end-of-list row through loadMoreData.
     */
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Log.i("ThemeDataLoader:c", "onLoadMore");
        if (themePager != null) {
            themePager.loadMore();
        }
        if (mainTab != null) {
            trackRefresh(mainTab.getTabName(), "上拉加载");
        }
    }

    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (themePager != null) {
            themePager.pullRefresh();
        }
        if (mainTab != null) {
            trackRefresh(mainTab.getTabName(), "下拉刷新");
        }
    }

    private void handleThemeList(Optional<RespThemeList> respThemeListJ) {
        // Decides which spinner to stop by whether the loader is still on its start page: a
        // first-page result ends the refresh, and a later page ends the load-more.
        if (themePager.getCurrentPage() == themePager.getStartPage()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // An empty result leaves the current list unchanged and reports emptiness through the
        // empty click listener, passing a null view.
        if (respThemeListJ.isEmpty()) {
            if (emptyClickListener != null) {
                emptyClickListener.onClick(null);
            }
            return;
        }
        // A missing hasNext flag counts as false, which turns off footer load-more.
        boolean hasNext = respThemeListJ.mapToBoolean((ToBooleanFunction<RespThemeList>) RespThemeList::isHasNext).orElse(false);
        refreshLayout.setEnableLoadMore(hasNext);

        // 先移除广告和本地壁纸
        themes.clear();

        // Takes the loader's whole list (argument 6 passed through) instead of appending only the
        // new page, so the list after a load-more holds every page the loader keeps.
        List<ThemeData> mainTabTheme = themePager.getThemesWithAds(6);
        themes.addAll(mainTabTheme);
        themeAdapter.notifyDataSetChanged();

        // Records which classify id, page and hasNext state were last shown, with the time they
        // were shown.
        ShowItem item = new ShowItem();
        item.setId(themePager.getClassifyId());
        item.setPage(themePager.getCurrentPage());
        item.setHasNext(hasNext);
        item.setTime(System.currentTimeMillis());
        ThemeSettingManager.saveShowItem(item);

        // Preloads the first cover only while the guide is pending and there are at least two
        // items.
        if (coverPending && mainTabTheme != null && mainTabTheme.size() > 1) {
            // 预加载第一个封面
            ImageLoaderManager.getInstance().getDefaultLoader().download(mainTabTheme.get(0).getCoverUrl(), getContext());
        }
        maybeShowGuide();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored as one of maybeShowGuide's gates, and rechecked at once because visibility may be
        // the last condition to become true.
        this.userVisible = isVisibleToUser;
        maybeShowGuide();
    }

    /**
     * Sticky with priority 2, so a TrackedValue posted before registration in initFragment is
     * still delivered; values of 2 or less are ignored.
     */
    @Subscribe(priority = 2, sticky = true)
    public void handleShowGuide(TrackedValue event) {
        if (event.value <= 2) {
            return;
        }
        Log.e("tag handleShowGuide", "currentPriority=" + event.value);

        guideShown = true;
        maybeShowGuide();
    }

    public void maybeShowGuide() {
        // Every gate must hold at once: the event arrived, the fragment is visible both by hint
        // and on screen, the tab is a first page, the guide is pending and items exist. Clearing
        // coverPending straight away stops repeated calls during the 500 ms delay from scheduling
        // a second guide.
        if (guideShown && userVisible && isVisible() && mainTab != null && mainTab.isFirstPage() && coverPending
                && !themes.isEmpty()) {
            themeListView.postDelayed(() -> showFirstGuide(), 500);
            coverPending = false;
        }
    }

    private void showFirstGuide() {
        // Anchors the guide to the first item as the list stands when the delay ends; accepting it
        // opens that item's details.
        TopicListGuideDialog.show(getActivity(), themeListView, themes.get(0), () -> openFirstTheme());
    }

    @Subscribe
    public void onLikeChangedEvent(ThemeChangedEvent event) {
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }
    }

    private void openFirstTheme() {
        openThemeDetail(0);
    }

    /**
     * The range runs from the smallest to the largest recorded position, clamped to the list; a -1
     * from a column with no fully visible item becomes 0.
     */
    private void loadVisibleCovers() {
        if (themes.isEmpty() || mainTab == null) {
            return;
        }
        int start = Math.max(Collections.min(visiblePositions), 0);
        int end = Math.min(Collections.max(visiblePositions), themes.size() - 1);
        for (; start <= end; start++) {
            ThemeData data = themes.get(start);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSubscribe(EventMessage event) {

    }

    @Override
    public void onDestroy() {
        if (themePager != null) {
            themePager.removeListener(getFragmentName());
        }
        // Requires mainTab, and releases the loader by the same id string that getLoader used in
        // loadTheme.
        ThemeListLoader.release(mainTab.getId() + "");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }

    public void resetScroll() {
        // Stopping the fling first keeps it from carrying on after the jump; scrollToPosition
        // jumps at once, unlike the smooth scrolls used elsewhere.
        themeListView.stopScroll();
        scrollTopView.setVisibility(View.GONE);
        layoutManager.scrollToPosition(0);
    }


    /**
     * Does nothing until loadTheme has created a loader.
     */
    public void reloadFromTop() {
        if (themePager != null) {
            themePager.refresh(true);
            if (themeListView != null) {
                themeListView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The adapter can report positions outside themes, such as its load-more row, so those are
        // ignored along with local items.
        if (position < 0 || position >= themes.size()) {
            return;
        }

        ThemeData data = themes.get(position);
        if (data == null || data.isLocal()) {
            return;
        }

        if (!data.isAd()) {
            openThemeDetail(position);
        } else {
            data.getAdvertisement();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ads are ignored, and only the like button is handled; the like is stored by
        // ThemeSettingManager and only that row is redrawn.
        if (position < 0 || position >= themes.size()) {
            return;
        }

        ThemeData data = themes.get(position);
        if (data == null || data.isAd()) {
            return;
        }

        if (view.getId() == R.id.theme_list_item_like) {
            ThemeSettingManager.likeTheme(data);
            themeAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initFragment registers from onViewCreated, so unregistering here keeps registration tied
        // to the view and lets the next onViewCreated register again.
        EventBus.getDefault().unregister(this);
        if (themeAdapter != null) {
            EventBus.getDefault().unregister(themeAdapter);
        }
    }
}
