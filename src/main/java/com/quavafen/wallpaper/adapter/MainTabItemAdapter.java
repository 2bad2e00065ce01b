/*
 * Renders the main tab strip. A "more" entry gets a fixed icon, label and colour. A normal tab
 * loads its icon URL with Glide and takes its title colour from the before or after fields,
 * depending on its select flag. selectTab moves a single selection by clearing the old index and
 * setting the new one, and redraws only those two rows. selectTabAndScroll then scrolls so the tab
 * before the selected one sits at the start.
 */
package com.quavafen.wallpaper.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.model.bean.MainTab;

public class MainTabItemAdapter extends BaseQuickAdapter<MainTab, BaseViewHolder> {

    /**
     * -1 means nothing is selected yet. Only this index is tracked, so the select flags stay
     * consistent only when changes go through selectTab.
     */
    private int selectedPosition = -1;

    public MainTabItemAdapter() {
        super(R.layout.view_main_tab_item_small, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainTab item) {
        if (item.isMore()) {
            // more
            helper.setImageResource(R.id.view_main_tab_item_icon, R.drawable.ic_more)
                    .setText(R.id.view_main_tab_item_title, "更多")
                    .setTextColor(R.id.view_main_tab_item_title, 0xE6404040);
        } else {

            String icon;
            int color;

            if (item.isSelect()) {
                icon = item.getAfterTabIcon();
                // A missing or malformed colour string falls back: the selected tab uses
                // 0xFFFF433C, the unselected tab 0xFF333333.
                color = parseColorOr(item.getAfterFontColor(), 0xFFFF433C);
            } else {
                icon = item.getBeforeTabIcon();
                color = parseColorOr(item.getBeforeFontColor(), 0xFF333333);
            }

            Glide.with(helper.itemView.getContext())
                    .load(icon)
                    .into((ImageView) helper.getView(R.id.view_main_tab_item_icon));

            helper.setText(R.id.view_main_tab_item_title, item.getTabName())
                    .setTextColor(R.id.view_main_tab_item_title, color);
        }
    }

    private int parseColorOr(String str, int def) {
        try {
            // Catches any exception, so both a null string and a badly formatted one return def.
            return Color.parseColor(str);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * 选中某个Tab
     *
     * @param position
     */
    public void selectTab(int position) {
        // The old selection is cleared first. If the new position is out of range, no tab ends up
        // selected, but selectedPosition still holds the old index.
        if (selectedPosition >= 0
                && selectedPosition < mData.size()
                && mData.get(selectedPosition) != null) {
            mData.get(selectedPosition).setSelect(false);
            notifyItemChanged(selectedPosition);
        }

        if (position >= 0
                && position < mData.size()
                && mData.get(position) != null) {
            selectedPosition = position;
            mData.get(selectedPosition).setSelect(true);
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * 选中某个Tab并滚动列表到指定位置
     *
     * @param position
     */
    public void selectTabAndScroll(int position) {
        selectTab(position);

        // The scroll aims one tab before the selection. For example, selecting 3 scrolls to 2, so
        // the previous tab stays visible on the left.
        if (position == 0) {
            scrollTabIntoView(0);
        } else {
            // 滑动靠近前一个
            scrollTabIntoView(position - 1);
        }
    }

    /**
     * 让指定position的tab滑动进入可视范围
     *
     * @param position
     */
    public void scrollTabIntoView(int position) {
        if (position < 0) {
            return;
        }

        // scrollToPositionWithOffset with offset 0 pins the target to the start edge. The cast
        // assumes a LinearLayoutManager and throws ClassCastException with any other kind.
        getRecyclerView().scrollToPosition(position);

        LinearLayoutManager lm = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        if (lm != null) {
            lm.scrollToPositionWithOffset(position, 0);
        }
    }

    public interface TabType {
        int TYPE_NORMAL = 0;

        int TYPE_MORE = 1;
    }
}
