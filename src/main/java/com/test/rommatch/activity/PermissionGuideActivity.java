package com.test.rommatch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fenberen.ringshow.permission.PermissionGuideToast;
import com.quavafen.stepaward.business.utils.DeviceUtils;

/**
 * Started right after a permission's settings page: a see-through screen that lets touches
 * through, shows the guide toast over the settings page (custom toasts show only while the app is
 * in front) and finishes.
 */
public class PermissionGuideActivity extends AppCompatActivity {
    public static final String EXTRA_PERMISSION_ID = "permission_id";

    public static void start(int permissionId, Context context) {
        Intent intent = new Intent(context, DeviceUtils.isVivo() ? PermissionVivoGuideActivity.class : PermissionGuideActivity.class);
        intent.putExtra(EXTRA_PERMISSION_ID, permissionId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        super.onCreate(savedInstanceState);
        PermissionGuideToast.showTip(getTip(getIntent().getIntExtra(EXTRA_PERMISSION_ID, 0)));
        finish();
    }

    protected String getTip(int permissionId) {
        return "找到【" + RomPermissionManager.getAppName() + "】，开启【" + RomPermissionManager.getTypeName(permissionId) + "】";
    }
}
