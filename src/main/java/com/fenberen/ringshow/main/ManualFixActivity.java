package com.fenberen.ringshow.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fenberen.ringshow.permission.PermissionGuideToast;
import com.test.rommatch.activity.RomPermissionManager;

/**
 * The step the user does by hand before a one-key fix: opens the system's accessibility settings
 * with a guide toast to switch on the app's fix service, and finishes.
 */
public class ManualFixActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ManualFixActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        PermissionGuideToast.showTip("找到【" + RomPermissionManager.getAppName() + "】，开启无障碍服务即可一键修复");
        finish();
    }
}
