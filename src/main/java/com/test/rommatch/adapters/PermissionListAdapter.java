/*
 * Binds each AutoPermission to one permission_item_layout row: its icon, its title, and a state
 * image chosen by isOpen. A single flag fixed at construction controls the bottom divider.
 */
package com.test.rommatch.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.test.rommatch.R;
import com.test.rommatch.entity.AutoPermission;

import java.util.List;

public class PermissionListAdapter extends BaseQuickAdapter<AutoPermission, BaseViewHolder> {
    private boolean showBottomLine;
    public PermissionListAdapter(@Nullable List<AutoPermission> data,boolean showBottomLine) {
        super(R.layout.permission_item_layout,data);
        this.showBottomLine = showBottomLine;
    }

    /**
     * An open item shows ic_permission_open and a closed one ic_permission_open_btn.
     * showBottomLine is passed unchanged as setGone's flag, so every row gets the same divider
     * setting.
     */
    @Override
    protected void convert(BaseViewHolder helper, AutoPermission item) {
        helper.setImageResource(R.id.permission_item_layout_icon, item.getIcon())
                .setText(R.id.permission_item_layout_title, item.getTitle())
                .setImageResource(R.id.permission_item_state, item.isOpen() ? R.mipmap.ic_permission_open : R.mipmap.ic_permission_open_btn)
                .setGone(R.id.permission_item_bottom_line,showBottomLine);

    }
}
