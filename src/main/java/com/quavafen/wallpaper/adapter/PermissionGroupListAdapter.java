/*
 * Feeds an expandable list with permission groups, where each group title has its own list of
 * PermissionItemInfo children. setData copies a list of titles and a matching list of child lists,
 * then requests a refresh. getGroupView picks one of two group layouts by comparing the title with
 * a fixed literal, and shows the group's child count. For the other layout it also records the
 * header's measured height, which getHeaderHeight returns later. getChildView shows each item with
 * either an open button or an ok view, and both hand clicks to the registered
 * OnPermissionClickListener.
 */
package com.quavafen.wallpaper.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.fenberen.ringshow.accessibilitysuper.util.PermissionPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.utils.DensityUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.FixToolActivity;
import com.quavafen.wallpaper.model.bean.PermissionItemInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionGroupListAdapter extends BaseExpandableListAdapter {

    /**
     * Index i of groupTitles and index i of childItems describe the same group, so childItems must
     * hold at least one list per title because getGroupView indexes it by group position.
     */
    private List<String> groupTitles = new ArrayList<>();
    private List<List<PermissionItemInfo>> childItems = new ArrayList<>();
    /**
     * The Context is held weakly, so the adapter does not keep it alive; group views are inflated
     * only while get() still returns it.
     */
    private WeakReference<Context> contextRef;
    private OnPermissionClickListener listener;
    /**
     * Stays 0 until a posted runnable in getGroupView stores the measured height of a non-matching
     * group header; each such bind overwrites it.
     */
    private int headerHeight;

    public PermissionGroupListAdapter(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void setOnPermissionClickListener(OnPermissionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the outer lists are copied; the inner child lists and their items are still the
     * caller's objects.
     */
    public void setData(List<String> groupTitles, List<List<PermissionItemInfo>> childItems) {
        this.groupTitles.clear();
        this.childItems.clear();
        this.groupTitles.addAll(groupTitles);
        this.childItems.addAll(childItems);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupTitles == null ? 0 : groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if groupPosition is past the end of childItems; a null inner list counts as zero
        // children.
        if (childItems == null || childItems.get(groupPosition) == null) {
            return 0;
        } else {
            return childItems.get(groupPosition).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles == null ? null : groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (childItems == null || childItems.get(groupPosition) == null) {
            return null;
        } else {
            return childItems.get(groupPosition).get(childPosition);
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (contextRef.get() != null) {
            // Only a title equal to this literal gets the open layout; every other title,
            // including null, gets the unopen layout with the tips text.
            if ("已开启".equals(groupTitles.get(groupPosition))) {
                // The recycled convertView is ignored and a fresh view is inflated on every call,
                // because the two group kinds use different layouts.
                convertView = LayoutInflater.from(contextRef.get()).inflate(R.layout.fix_tool_item_group_open, parent, false);
            } else {
                convertView = LayoutInflater.from(contextRef.get()).inflate(R.layout.fix_tool_item_group_unopen, parent, false);
                View headerView = convertView;
                // Posting defers the read until after layout, when getHeight returns the real size
                // rather than 0.
                headerView.post(new Runnable() {
                    @Override
                    public void run() {
                        headerHeight = headerView.getHeight();
                    }
                });
                TextView tvTips = (TextView) convertView.findViewById(R.id.tv_tips);
                // The tips text depends on the static FixToolActivity.onekeyMode flag at bind
                // time.
                tvTips.setText(FixToolActivity.onekeyMode ? "部分待开启权限需手动操作" : "部分权限一键修复失败，需手动开启");
            }
            // Both group layouts must contain tv_num, because this lookup runs for either branch.
            TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            tvNum.setText(String.valueOf(childItems.get(groupPosition).size()));
        }
        // When the Context has been collected, the incoming convertView is returned unchanged,
        // which may be null.
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Standard holder pattern: inflate and tag a new row only when there is no recycled view,
        // otherwise reuse the holder stored in its tag.
        if (convertView == null && contextRef.get() != null) {
            convertView = LayoutInflater.from(contextRef.get()).inflate(R.layout.fix_tool_item_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The item is captured by the click listeners below; they are replaced on every bind, so a
        // recycled row always reports its current item.
        PermissionItemInfo info = childItems.get(groupPosition).get(childPosition);
        if (info != null) {
            holder.iconView.setImageResource(info.getResId());
            holder.titleView.setText(info.getName());
            holder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPermissionClick(info);
                    }
                    // Records the click for SensorsData auto-tracking, even when no listener is
                    // set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            holder.okView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // After notifying the listener, the matching PermissionPrefs flag for the
                    // item's permission id is set to false; for example, id 31 clears
                    // "write_system_setting". Ids other than 1, 3, 31, 32 and 100 only notify the
                    // listener.
                    if (listener != null && contextRef.get() != null) {
                        listener.onPermissionClick(info);
                        if (info.getPermissionId() == 1) {
                            PermissionPrefs.getInstance(contextRef.get()).putBoolean("float_window_permission", false);
                        } else if (info.getPermissionId() == 3) {
                            PermissionPrefs.getInstance(contextRef.get()).putBoolean("cm_permission_auto_start", false);
                        } else if (info.getPermissionId() == 31) {
                            PermissionPrefs.getInstance(contextRef.get()).putBoolean("write_system_setting", false);
                        } else if (info.getPermissionId() == 32) {
                            PermissionPrefs.getInstance(contextRef.get()).putBoolean("screen_lock_display", false);
                        } else if (info.getPermissionId() == 100) {
                            PermissionPrefs.getInstance(contextRef.get()).putBoolean("start_bg_activity", false);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Exactly one of the two controls is visible: the ok view for a granted item, the open
            // button otherwise.
            if (info.isGranted()) {
                holder.okView.setVisibility(View.VISIBLE);
                holder.openButton.setVisibility(View.GONE);
            } else {
                holder.okView.setVisibility(View.GONE);
                holder.openButton.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as a whole; interaction goes only through the open button and ok
        // view.
        return false;
    }

    /**
     * The observer passed in is not stored anywhere.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    /**
     * Both combined-id methods return 0 for every group and child.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is judged by the child lists rather than the titles, so titles with no child
        // lists still count as empty.
        return childItems == null || childItems.isEmpty();
    }

    public int getHeaderHeight() {
        // Falls back to 70dp converted to pixels until a header has been measured; a measured
        // height of 200px returns 212px.
        if (headerHeight == 0) {
            return DensityUtils.dp2px(Utils.getApp(), 70);
        } else {
            return headerHeight + 12;
        }
    }

    public interface OnPermissionClickListener {
        void onPermissionClick(PermissionItemInfo itemInfo);
    }

    /**
     * Caches the state and count text views of a group row.
     */
    static class GroupViewHolder {
        View itemView;
        TextView stateView;
        TextView numView;


        public GroupViewHolder(View itemView) {
            this.itemView = itemView;
            stateView = (TextView) itemView.findViewById(R.id.tv_open_state);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    /**
     * Caches the icon, title, open button and ok view of a child row, so getChildView avoids
     * repeated findViewById calls.
     */
    static class ChildViewHolder {
        View itemView;
        ImageView iconView;
        TextView titleView;
        TextView openButton;
        TextView okView;

        public ChildViewHolder(View itemView) {
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            openButton = (TextView) itemView.findViewById(R.id.tv_open);
            okView = (TextView) itemView.findViewById(R.id.iv_ok);
        }
    }
}
