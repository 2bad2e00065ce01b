package com.test.rommatch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenberen.ringshow.accessibilitysuper.ui.FixProgressUi;
import com.test.rommatch.R;
import com.test.rommatch.activity.RomPermissionManager;
import com.test.rommatch.entity.AutoPermission;

/**
 * The float-window permission guide shown over its settings page: the app's icon and name and
 * which switch to turn on, then that it is on.
 */
public class PermissionFragment extends Fragment implements FixProgressUi {
    private TextView tipsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater.getContext());
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_permission_guide, null);
        tipsView = view.findViewById(R.id.tips_tv1);
        tipsView.setText("开启【" + RomPermissionManager.getTypeName(RomPermissionManager.TYPE_FLOATING_WINDOW) + "】");
        ((TextView) view.findViewById(R.id.tips_tv2)).setText("");
        ((TextView) view.findViewById(R.id.app_name_tv)).setText(RomPermissionManager.getAppName());
        ((ImageView) view.findViewById(R.id.app_icon_iv)).setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        return view;
    }

    @Override
    public void onPermissionState(int permissionId, int state) {
        if (tipsView != null) {
            tipsView.setText((state == AutoPermission.STATE_OPEN ? "已开启【" : "开启【") + RomPermissionManager.getTypeName(permissionId) + "】");
        }
    }
}
