/*
 * Shows a horizontal row of category tabs requested through the presenter and, below it, one child
 * ThemeListFragment with the content of the chosen tab. loadData asks the presenter for tabs, and
 * the presenter answers through showTabs or showError, which both schedule the loading dialog to
 * close. showTabs builds the tab row and swaps in a new child fragment, while later tab clicks go
 * through selectTab and retarget the existing child instead. The loadingDialog field is shared by
 * the show and dismiss helpers, and a new dialog first hides one still showing. The visibility
 * hint is cached in userVisible and passed on to whichever child currently exists.
 */
package com.quavafen.wallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.utils.ToastUtil;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.MainTabItemAdapter;
import com.quavafen.wallpaper.dialog.LoadingDialog;
import com.quavafen.wallpaper.fragment.tab.IndexPagePresenter;
import com.quavafen.wallpaper.fragment.tab.IndexPageView;
import com.quavafen.wallpaper.model.bean.MainTab;
import com.quavafen.wallpaper.utils.DisplayUtils;
import com.quavafen.wallpaper.widgets.LoadFailView;
import com.quavafen.wallpaper.widgets.MainTabOneLineDecoration;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import com.xmiles.sceneadsdk.event.EventMessage;

public class IndexPageFragment extends BaseSimpleFragment implements IndexPageView {

    public static final int TAB_PREVIEW_COUNT = 5;

    RecyclerView topTabList;
    ImageView floatAdView;
    LoadFailView loadFailView;
    ImageView gotoLocalVideoButton;
    ImageView localVideoGuide;
    ImageView adImage;
    TextView tipText;

    /**
     * The single child fragment placed in R.id.theme_list_viewpager; it is null until the first
     * non-empty showTabs, so every caller outside the tab path checks for null first.
     */
    private ThemeListFragment themeListFragment;
    private LoadingDialog loadingDialog;

    /**
     * 是否活跃状态处于resume
     */
    private boolean resumed = false;
    // 是否用户可见
    private boolean userVisible = false;
    // view是否被创建
    private boolean viewCreated = false;

    private String[] tabNames;

    private List<MainTab> tabs;

    /**
     * Tab item width; zero means it has not been read yet, and getTabOffset fills it lazily on
     * first use.
     */
    private int cachedWidth;

    private MainTabItemAdapter tabAdapter;

    /**
     * Kept so setupTabList can remove the previous listener before adding a new one, since
     * showTabs runs again after each reload.
     */
    private RecyclerView.OnScrollListener tabScrollListener;

    private TextView subtitleView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme_list;
    }

    protected IndexPagePresenter createPresenter() {
        return new IndexPagePresenter(getContext(), this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews must run before setupRefresh, because setupRefresh registers a listener on
        // loadFailView, which initViews looks up.
        initViews();
        setupRefresh();
        viewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    private void initViews() {
        topTabList = (RecyclerView) findView(R.id.theme_list_top_list_horizontal);
        floatAdView = (ImageView) findView(R.id.theme_list_float_ad);
        loadFailView = (LoadFailView) findView(R.id.loadFailView);
        gotoLocalVideoButton = (ImageView) findView(R.id.btn_goto_local_video);
        localVideoGuide = (ImageView) findView(R.id.local_video_guide);

        TextView title = (TextView) findView(R.id.tv_title);
        // When the flag is set the tab row is hidden, and showTabs opens the tab matching a fixed
        // id instead of the first one.
        if (AppFlag.isEnabled()) {
            title.setText("天气壁纸");
            topTabList.setVisibility(View.GONE);
        } else {
            title.setText("动态壁纸");
        }
        gotoLocalVideoButton.setOnClickListener(v -> onLocalVideoButtonClick(v));
    }

    @SensorsDataInstrumented
    private void onLocalVideoButtonClick(View view) {
        loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Starts the first tab request and hooks the fail view's refresh action to reloadData.
     */
    public void setupRefresh() {
        loadData();

        loadFailView.setOnRefreshListener(() -> {
            reloadData();
        });

        setupListeners();
    }


    /**
     * Re-requests the tabs, asks the current child to reload from the top, and shows a cancelable
     * dialog; the dialog is closed later by showTabs or showError through delayDismissLoading.
     */
    private void reloadData() {
        loadData();
        if (themeListFragment != null) {
            themeListFragment.reloadFromTop();
        }
        showCancelableLoading("正在重新加载", true);
        loadFailView.hide();
    }

    private void loadData() {
        ((IndexPagePresenter) presenter).requestTabs();
    }

    private void setupListeners() {
    }

    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onPageReset() {
    }

    @Override
    public void showError(String error) {
        // The error argument is ignored; a fixed message is shown, then the fail view is revealed
        // so the user can retry through reloadData.
        ToastUtil.show("无法加载数据，请检查网络是否正常连接");
        delayDismissLoading();
        if (loadFailView != null) {
            loadFailView.show();
        }
    }

    @Override
    public void showTabs(List<MainTab> data) {
        delayDismissLoading();
        // An empty answer only closes the dialog and returns, so the tabs and child fragment from
        // an earlier load stay on screen.
        if (data.isEmpty()) {
            return;
        }

        tabNames = new String[data.size()];
        // tabIndex stays 0 when no tab matches this id; when several match, the last one wins
        // because the loop never breaks.
        String tabID_Child = "1250673428596437001";
        int tabIndex = 0;
        for (int i = 0; i < data.size(); i++) {
            tabNames[i] = data.get(i).getTabName();
            if (data.get(i).getRedirectDto().getRefClassifyid().equals(tabID_Child)) {
                tabIndex = i;
            }
        }
        tabs = data;
        preloadTabIcons(data);
        // The first tab is marked before setupTabList hands the list to the adapter, so the
        // adapter's copy holds the same marked object.
        tabs.get(0).setFirstPage(true);
        setupTabList(data);
        if (AppFlag.isEnabled()) {
            showThemeList(data.get(tabIndex));
        } else {
            showThemeList(data.get(0));
        }


    }

    /**
     * Builds a fresh adapter on each call and gives it a new LinkedList, so structural changes the
     * adapter makes to its list do not change the tabs field used by showThemeForTab.
     */
    private void setupTabList(List<MainTab> tabs) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity(), RecyclerView.HORIZONTAL, false);
        topTabList.setLayoutManager(layoutManager);
        tabAdapter = new MainTabItemAdapter();
        tabAdapter.bindToRecyclerView(topTabList);
        tabAdapter.setNewData(new LinkedList<>(tabs));

        // 设置横向tab list
        if (topTabList.getItemDecorationCount() <= 0) {
            // The count check keeps repeated calls from stacking a second decoration, since the
            // decoration is never removed.
            topTabList.addItemDecoration(new MainTabOneLineDecoration());
        }

        tabAdapter.setOnItemClickListener((adapter, view, position) -> onTabItemClick(adapter, view, position));

        if (tabScrollListener != null) {
            topTabList.removeOnScrollListener(tabScrollListener);
        }
        tabScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When scrolling settles, the first fully visible position goes to the adapter; it
                // is RecyclerView.NO_POSITION (-1) if no item is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int completelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    tabAdapter.scrollTabIntoView(completelyVisiblePosition);
                }
            }
        };
        topTabList.addOnScrollListener(tabScrollListener);

        // 默认选中第一项
        tabAdapter.selectTabAndScroll(0);

        // The default selection is reported under the same event name as a click, so the first tab
        // is counted even without a tap.
        try {
            JSONObject object = new JSONObject();
            object.put("sort_name", tabs.get(0).getTabName());

            EventTracker.track("wallpager_sort", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the tab and reports its name; a failure while building or sending the JSON is only
     * printed and does not undo the selection.
     */
    private void onTabItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectTab(position);

        try {
            JSONObject object = new JSONObject();
            object.put("sort_name", tabs.get(position).getTabName());

            EventTracker.track("wallpager_sort", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectTab(int position) {
        tabAdapter.selectTabAndScroll(position);
        showThemeForTab(position);
        validateTabIndex(position);
    }

    /**
     * Reuses the current child through setMainTab rather than creating a new one; clicks only
     * reach here after showTabs has created that child.
     */
    private void showThemeForTab(int position) {
        if (position >= 0 && position < tabs.size()) {
            themeListFragment.setMainTab(tabs.get(position));
        }
    }

    /**
     * Distance to scroll for pos tabs: pos widths plus (pos - 1) gaps, truncated to int. With
     * width 100 and gap 10, pos 3 gives 300 + 20 = 320, or 220 when needSubValue removes one
     * width; pos 0 gives -10.
     */
    private int getTabOffset(int pos, boolean needSubValue) {
        if (cachedWidth == 0) {
            cachedWidth = DisplayUtils.getTabItemWidth();
        }

        int allPosToMoveWidth = (int) (pos * cachedWidth + DisplayUtils.getTabItemSpace() * (pos - 1));
        //减去默认带偏移给的item的width
        int value = allPosToMoveWidth;
        if (needSubValue) {
            value = value - cachedWidth;
        }
        return value;
    }

    /**
     * Removes any previous child, then adds a new one carrying the tab under "data1";
     * commitAllowingStateLoss keeps a commit after the state is saved from throwing, and the
     * listener and cached visibility are set right after the commit is queued.
     */
    private void showThemeList(MainTab tab) {
        removeThemeList();

        Bundle args = new Bundle();
        args.putParcelable("data1", tab);
        themeListFragment = new ThemeListFragment();
        themeListFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().add(R.id.theme_list_viewpager, themeListFragment).commitAllowingStateLoss();
        themeListFragment.setEmptyClickListener(v -> onEmptyViewClick(v));
        themeListFragment.setUserVisibleHint(userVisible);
    }

    @SensorsDataInstrumented
    private void onEmptyViewClick(View v) {
        loadFailView.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The field is left pointing at the removed fragment; showThemeList overwrites it straight
     * after.
     */
    private void removeThemeList() {
        if (themeListFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(themeListFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void releaseResources() {

    }

    private void onViewClicked(View view) {
    }

    /**
     * The first tab loads its before-icon and every later tab its after-icon; each is fetched as a
     * file into a target that discards the result.
     */
    private void preloadTabIcons(List<MainTab> tabs) {
        boolean isActive = true;
        for (MainTab tab : tabs) {
            Glide.with(this)
                    .asFile()
                    .load(isActive ? tab.getBeforeTabIcon() : tab.getAfterTabIcon())
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {

                        }
                    });
            isActive = false;
        }
    }

    private void validateTabIndex(int index) {
        if (index >= 0 && index < tabNames.length) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy; EventBus accepts it only
        // because onFloatAdLoad is a @Subscribe method.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageLoaded() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatAdLoad(EventMessage msg) {
    }

    /**
     * Caches the hint so a child created later by showThemeList starts with the same value.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (themeListFragment != null) {
            themeListFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Scrolls the current child back to the top, and does nothing before the first tabs arrive.
     */
    @Override
    public void onRefresh2() {
        if (themeListFragment != null) {
            themeListFragment.scrollToTop();
        }
    }

    private void hideFloatAd() {
        if (floatAdView != null) {
            floatAdView.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_goto_local_video) {
            openLocalVideo();
        } else if (id == R.id.local_video_guide) {
            openLocalVideoGuide();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void openLocalVideo() {
    }

    public void openLocalVideoGuide() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    public void showDefaultLoading(){
        showLoadingDialog(null);
    }

    /**
     * Each call builds a new non-cancelable dialog, hiding one still showing so only the newest
     * stays on screen.
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideDialog();
        }
        loadingDialog = new LoadingDialog(getActivity(), msg, false);
        loadingDialog.showDialog();
    }

    public void showCancelableLoading(String msg, boolean cancelable) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideDialog();
        }
        loadingDialog = new LoadingDialog(getActivity(), msg, cancelable);
        loadingDialog.showDialog();
    }

    /**
     * Dismissal is posted 100 ms later rather than run at once.
     */
    public void delayDismissLoading() {
        HandlerUtils.postDelayed(this::dismissLoadingDialog, 100L);
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; otherwise the hide runs on the
     * main thread and the field is cleared.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            HandlerUtils.runInMainThread(this::hideLoadingDialog);
            loadingDialog = null;
        }
    }

    private void hideLoadingDialog() {
        loadingDialog.hideDialog();
    }


}
