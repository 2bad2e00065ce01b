package com.test.rommatch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberen.ringshow.accessibilitysuper.adapter.PermissionProgressAdapter;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.fenberen.ringshow.accessibilitysuper.ui.FixProgressUi;
import com.test.rommatch.R;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.PermissionUtil;

import java.util.List;

/**
 * The one-key fix progress shown over the settings pages: each permission and its state.
 */
public class PermissionGuideFragment extends Fragment implements FixProgressUi {
    private List<AutoPermission> permissions;
    private PermissionProgressAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater.getContext());
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_permission_guide, null);
        RecyclerView list = view.findViewById(R.id.permission_guide_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        permissions = PermissionChecker2.filter(PermissionUtil.getAllPermissions());
        adapter = new PermissionProgressAdapter(permissions);
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onPermissionState(int permissionId, int state) {
        if (permissions == null) {
            return;
        }
        for (int i = 0; i < permissions.size(); i++) {
            if (permissions.get(i).getPermissionId() == permissionId) {
                permissions.get(i).setState(state);
                adapter.notifyItemChanged(i);
            }
        }
    }
}
