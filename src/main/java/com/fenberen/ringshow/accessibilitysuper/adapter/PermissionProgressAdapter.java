package com.fenberen.ringshow.accessibilitysuper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.test.rommatch.R;
import com.test.rommatch.entity.AutoPermission;

import java.util.List;

/**
 * Rows of the fix progress: icon, title and the state (open, opening, not open).
 */
public class PermissionProgressAdapter extends RecyclerView.Adapter<PermissionProgressAdapter.Holder> {
    private final List<AutoPermission> permissions;

    public PermissionProgressAdapter(List<AutoPermission> permissions) {
        this.permissions = permissions;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AutoPermission permission = permissions.get(position);
        holder.icon.setImageResource(permission.getIcon());
        holder.title.setText(permission.getTitle());
        if (permission.isOpen()) {
            holder.state.setText("已开启");
        } else if (permission.getState() == AutoPermission.STATE_REQUESTING) {
            holder.state.setText("开启中");
        } else {
            holder.state.setText("未开启");
        }
    }

    @Override
    public int getItemCount() {
        return permissions.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView state;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.permission_progress_icon);
            title = itemView.findViewById(R.id.permission_progress_title);
            state = itemView.findViewById(R.id.permission_progress_state);
        }
    }
}
