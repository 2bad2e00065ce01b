/*
 * Bottom tab bar for the main screen. setTabs attaches a MainTabBean to each existing tab,
 * inflates a custom icon-and-title view and styles the first tab as selected, while its selection
 * listener records the chosen tab and reports analytics. updateStyle later recolours every tab
 * from the stored colours and the remembered selection. While the view is attached, a push-event
 * subscription counts messages and shows a badge on the tab whose id is 3 until that tab is
 * selected. A static flag shared by all instances can swallow touches so tabs cannot be switched.
 */
package com.quavafen.weather.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.drawable.ImageLoader;
import com.quavafen.stepaward.business.drawable.ImageOptions;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.weather.R;
import com.quavafen.weather.module.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.weather.module.main.bean.MainTabBean;
import com.xmiles.stepaward.push.event.PermissionFixSession;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * description ：首页底部tab view
 */
public class MainTabView extends TabLayout
{
    private             MainSectionsPagerAdapter fragmentAdapter;
    private             List<MainTabBean>        tabBeans;
    /**
     * Id of the tab treated as current. bindTabView sets it for index 0 and updateSelectedTab sets
     * it on selection; getCurrentTabPosition and handlePushEvent compare bean ids against it.
     */
    private             int                      currentTabId;
    /**
     * Last tab passed to onTabSelected. It stays null until the first selection, and while null
     * updateStyle skips the per-tab refresh.
     */
    private             TabLayout.Tab            selectedTab;
    /**
     * Index of the tab whose bean id is 3, or -1 when there is none; if several beans match, the
     * last one wins.
     */
    private             int                      messageTabIndex = -1;
    /**
     * Shared ImageLoader options used for every icon load and preload in this view.
     */
    private             ImageOptions             iconOptions     = new ImageOptions.Builder().setType(5).build();
    /**
     * Unread count from push events. Any positive value makes refreshTabIcons show the badge
     * again, and selecting the tab with id 3 resets it to 0.
     */
    private             int                      messageCount    = 0;
    /**
     * Static, so a single setStopTabClick call affects every MainTabView instance in the process.
     */
    private static      boolean                  stopTabClick    = false;
    private             int                      selectedColor;
    private             int                      normalColor;
    /**
     * Chooses which unselected icon variant is loaded; bindTabView and refreshTabIcons both read
     * it.
     */
    private             boolean                  whiteBackground = false;

    public MainTabView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initColors(context);
    }

    public MainTabView(Context context)
    {
        super(context);
        initColors(context);
    }

    public MainTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initColors(context);
    }

    private void initColors(Context context)
    {
        // Default colours, which updateStyle may replace later.
        normalColor = getResources().getColor(R.color.main_tab_color_normal);
        selectedColor = getResources().getColor(R.color.main_tab_color_selected);
    }

    /**
     * 更新tab的样式
     *
     * @param isWhiteBackground true时未选中的图标用普通图标，否则用白色背景的图标
     * @param normalColor       tab名称未选中颜色
     * @param selectedColor     tab名称选中颜色
     * @param backgroundColor   tab主体背景颜色
     */
    public void updateStyle(boolean isWhiteBackground, int normalColor, int selectedColor, int backgroundColor)
    {
        // The fields are stored before the early return, so tabs bound later by setTabs use the
        // new colours even when no tab has been selected yet.
        this.whiteBackground = isWhiteBackground;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        setBackgroundColor(backgroundColor);

        if (selectedTab == null)
        {
            return;
        }
        //刷新未选中的背景
        refreshTabIcons();
        // Must run after refreshTabIcons, because that pass resets every title to normalColor
        // (and, on white background, every icon to unselected); this call restores the selected
        // styling.
        updateSelectedTab(selectedTab);

    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so handlePushEvent only receives
        // events while the view is in a window.
        EventBus.getDefault().register(this);
    }

    public void setTabs(final List<MainTabBean> tabBeans)
    {
        this.tabBeans = tabBeans;
        // Reset here so that a list without an id-3 tab leaves the badge disabled.
        messageTabIndex = -1;

        for (int i = 0; i < tabBeans.size(); i++)
        {
            MainTabBean tabBean = tabBeans.get(i);

            if (tabBean.getId() == 3)
            {
                messageTabIndex = i;
            }
            // Tabs must already exist in the layout. A bean at an index with no Tab is skipped,
            // but it still counts toward messageTabIndex.
            TabLayout.Tab tab = getTabAt(i);

            if (tab == null)
            {
                continue;
            }
            tab.setTag(tabBean);
            tab.setCustomView(R.layout.view_main_tab);

            View customView = tab.getCustomView();

            if (customView == null)
            {
                continue;
            }
            bindTabView(i, tabBean, customView);
        }
        try
        {
            JSONObject jsonObject = new JSONObject();
            // Reports the first tab as viewed; tabBeans must be non-empty or get(0) throws.
            jsonObject.put("tab_view_name", tabBeans.get(0).getTitle());
            jsonObject.put("tab_view_state", "点击");
            EventTracker.track("tab_view", jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {

            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab)
            {
                // A tab with no bean tag is still recorded as selected and passed to the
                // auto-track helper, but it skips the custom tab_view event.
                MainTabBean mainTabBean = (MainTabBean) tab.getTag();
                selectedTab = tab;
                if (mainTabBean == null)
                {
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                try
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tab_view_name", mainTabBean.getTitle());
                    jsonObject.put("tab_view_state", "点击");
                    EventTracker.track("tab_view", jsonObject);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                // The position comes from currentTabId, not from the reselected tab. This needs
                // setFragmentAdapter to have been called, and the item must be a BaseFragment.
                BaseFragment fragment = (BaseFragment) fragmentAdapter.getItem(getCurrentTabPosition());

                if (fragment != null)
                {
                    fragment.onRefresh2();
                }
            }
        });
    }

    /**
     * Fills one tab's custom view with its title, icon and colour. Index 0 is styled as selected
     * and also sets the Activity title and currentTabId; every other index gets normalColor and an
     * unselected icon. Returns silently if the layout lacks tab_icon or tab_name.
     */
    private void bindTabView(int index, MainTabBean tabBean, View customeView)
    {
        GifImageView iconView = customeView.findViewById(R.id.tab_icon);
        TextView nameView = customeView.findViewById(R.id.tab_name);

        if (tabBean == null || iconView == null || nameView == null)
        {
            return;
        }

        final Context context = getContext();

        int tabId = tabBean.getId();

        if (index == 0)
        {
            if (context instanceof Activity)
            {
                ((Activity) context).setTitle(tabBean.getTitle());
            }
            currentTabId = tabBean.getId();

            //设置默认选中的tab
            loadTabIcon(context, iconView, tabBean.getIconSelected(), tabId);
            nameView.setTextColor(selectedColor);
        }

        // When whiteBackground is true the plain unselected icon is used, otherwise the
        // WhiteBackground variant; refreshTabIcons makes the same choice.
        if (index != 0)
        {
            if (whiteBackground)
            {
                loadTabIcon(iconView.getContext(), iconView, tabBean.getIconUnSelect(), tabId);
            }
            else
            {
                loadTabIcon(iconView.getContext(), iconView, tabBean.getIconUnSelectWhiteBackground(), tabId);
            }
            nameView.setTextColor(normalColor);
        }

        nameView.setText(tabBean.getTitle());
    }

    //刷新未选中的背景
    private void refreshTabIcons()
    {
        // Resets every tab to the unselected look: icon visible, title in normalColor, and the
        // badge re-shown on the id-3 tab while messageCount is positive. On white background every
        // icon, the selected one included, is replaced with its unselected version; otherwise the
        // selected tab keeps its current icon.
        for (int i = 0; i < getTabCount(); i++)
        {
            TabLayout.Tab tab = getTabAt(i);
            if (tab == null)
            {
                continue;
            }
            View customView = tab.getCustomView();
            if (customView == null)
            {
                continue;
            }
            MainTabBean tabBean = (MainTabBean) tab.getTag();
            GifImageView imageView = customView.findViewById(R.id.tab_icon);

            if (tabBean == null || imageView == null)
            {
                continue;
            }

            int tabId = tabBean.getId();

            imageView.setVisibility(View.VISIBLE);
            ((TextView) customView.findViewById(R.id.tab_name)).setTextColor(normalColor);

            if (tabId == 3 && messageCount > 0)
            {
                customView.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
            }

            if (whiteBackground)
            {
                loadTabIcon(imageView.getContext(), imageView, tabBean.getIconUnSelect(), tabId);
            }
            else
            {
                if (tab != selectedTab)
                {
                    loadTabIcon(imageView.getContext(), imageView, tabBean.getIconUnSelectWhiteBackground(), tabId);
                }
            }


        }
    }

    /**
     * Applies the selected look to one tab: Activity title, currentTabId, selected icon and a
     * selectedColor title. Selecting the tab with id 3 hides its badge and zeroes messageCount, so
     * refreshTabIcons will not show the badge again until new push events arrive.
     */
    private void updateSelectedTab(TabLayout.Tab selectedTab)
    {
        if (selectedTab == null)
        {
            return;
        }

        MainTabBean tabBean = (MainTabBean) selectedTab.getTag();

        if (tabBean == null)
        {
            return;
        }

        if (getContext() instanceof Activity)
        {
            ((Activity) getContext()).setTitle(tabBean.getTitle());
        }

        // Set before the custom-view checks, so currentTabId changes even when the tab has no
        // custom view.
        currentTabId = tabBean.getId();

        View customView = selectedTab.getCustomView();
        if (customView == null)
        {
            return;
        }

        GifImageView imageView = customView.findViewById(R.id.tab_icon);
        if (imageView == null)
        {
            return;
        }

        int tabId = tabBean.getId();

        loadTabIcon(imageView.getContext(),
                imageView,
                tabBean.getIconSelected(),
                tabId);

        ((TextView) customView.findViewById(R.id.tab_name)).setTextColor(selectedColor);

        // Clears the bean's red-point flag once its tab is shown as selected.
        if (tabBean.isShowRedPoint())
        {
            tabBean.clearRedPoint();
        }

        if (tabId == 3)
        {
            customView.findViewById(R.id.tv_message).setVisibility(View.INVISIBLE);
            messageCount = 0;
        }
    }

    /**
     * 清空传入的参数并取消事件订阅
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // After detach, setTabs and setFragmentAdapter must be called again before
        // getCurrentTabPosition or reselection handling can run.
        fragmentAdapter = null;
        tabBeans = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载tab图标，gif按动图加载
     */
    private void loadTabIcon(Context context, GifImageView imageView, String url, int tabId)
    {
        // A null or empty URL leaves whatever icon the view already shows.
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        try
        {
            // Lower-casing makes the extension check case-insensitive: icon.GIF goes to loadGif,
            // while icon.png goes to loadImage.
            if (url.toLowerCase().endsWith(".gif"))
            {
                ImageLoader.loadGif(context, imageView, url, iconOptions);
            }
            else
            {
                ImageLoader.loadImage(context, imageView, url, iconOptions);
            }
        }
        catch (Exception e)
        {
            // 忽略加载异常
        }
    }

    public void setFragmentAdapter(MainSectionsPagerAdapter fragmentAdapter)
    {
        this.fragmentAdapter = fragmentAdapter;
    }

    /**
     * Linear search of tabBeans for currentTabId that returns 0 when no bean matches. tabBeans
     * must be set, so setTabs has to run first.
     */
    public int getCurrentTabPosition()
    {
        for (int i = 0; i < tabBeans.size(); i++)
        {
            if (tabBeans.get(i).getId() == currentTabId)
            {
                return i;
            }
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePushEvent(PermissionFixSession event)
    {
        if (event == null)
        {
            return;
        }

        // Only events with push id 4 count. Each one raises messageCount by one and shows the
        // badge, unless the current tab already has id 3.
        int pushId = event.getPushId();
        event.getTitle();

        if (pushId != 4)
        {
            return;
        }

        // 如果当前已经在消息Tab页，直接返回，不显示小气泡
        if (currentTabId == 3)
        {
            return;
        }

        messageCount++;
        showMessageBadge();
    }

    private void showMessageBadge()
    {
        // Does nothing when setTabs found no tab with id 3.
        if (messageTabIndex < 0)
        {
            return;
        }

        TabLayout.Tab tab = getTabAt(messageTabIndex);
        if (tab == null)
        {
            return;
        }

        View customView = tab.getCustomView();
        if (customView == null)
        {
            return;
        }

        customView.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
    }


    /**
     * 统计首页底部tab的点击情况
     */
    public void trackTabClick(int position)
    {
        // The tab id and name come from the fragment's arguments. tabId stays -1 when the adapter
        // is unset or position is at or past getCount(), and in that case nothing is reported.
        int tabId = -1;
        String tabName = "";
        if (fragmentAdapter != null && position < fragmentAdapter.getCount())
        {
            Fragment fragment = fragmentAdapter.getItem(position);
            tabId = fragment.getArguments().getInt("key_tab_id");
            tabName = fragment.getArguments().getString("key_tab_name");
        }

        if (tabId == -1)
        {
            return;
        }

        JSONObject trackInfoElement = new JSONObject();

        try
        {
            trackInfoElement.put("title", "tab");
            trackInfoElement.put("element_content", tabName);
            //单独使用，记录tabid
            trackInfoElement.put("activity_id", tabId);
            trackInfoElement.put("activity_name", "底部tab");
            trackInfoElement.put("activity_type", "专题");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // A JSONException only drops fields; the all_click event is still sent with whatever was
        // already put.
        SensorsDataAPI.sharedInstance()
                .track("all_click", trackInfoElement);
    }

    /**
     * 预加载所有tab的图标
     */
    public void preloadIcons(List<MainTabBean> bottomTabs)
    {
        if (bottomTabs == null || bottomTabs.size() == 0)
        {
            return;
        }

        Context context = getContext().getApplicationContext();
        // Loads the selected and the plain unselected icon of every non-null bean into ImageLoader
        // with the application context.
        for (MainTabBean bean : bottomTabs)
        {
            if (bean != null)
            {
                ImageLoader.preload(context, bean.getIconUnSelect(), iconOptions);
                ImageLoader.preload(context, bean.getIconSelected(), iconOptions);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // While stopTabClick is set, every touch is intercepted and consumed here, so tapping
        // cannot switch tabs; otherwise TabLayout handles touches as usual.
        return stopTabClick || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return stopTabClick || super.onTouchEvent(event);
    }

    /**
     * 手动设置禁止tab切换
     */
    public static void setStopTabClick(boolean stopTabClick)
    {
        MainTabView.stopTabClick = stopTabClick;
    }

    public MainTabBean getTabBean(int position) {
        // Returns null for a negative or out-of-range position, and also before setTabs or after
        // detach.
        if (tabBeans != null && position > -1 && position < tabBeans.size()) {
            return tabBeans.get(position);
        }

        return null;
    }
}
