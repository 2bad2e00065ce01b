/*
 * Routes startup to either the permission test page or the main page, then finishes so that this
 * activity does not stay on the back stack. The static shouldLaunch flag lets other code skip one
 * routing pass. It is set back to true after every creation, so a false value suppresses exactly
 * one launch.
 */
package com.quavafen.weather.module.lauch;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.stepaward.business.debug.DebugConfig;
import com.quavafen.weather.module.permission.PermissionHelper;
import com.quavafen.weather.module.main.MainActivity;
import com.quavafen.weather.module.test.TestPermissionActivity;

public class LaunchActivity extends AppCompatActivity {

    public static boolean shouldLaunch = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if(shouldLaunch){
            boolean hasPermission = PermissionHelper.isGranted(getApplicationContext(), "android.permission.READ_PHONE_STATE");
            // The test page opens only when debug mode is on and READ_PHONE_STATE is already
            // granted. In every other case the main page opens.
            if(DebugConfig.isDebug() && hasPermission){
                // 权限测试页面
                launchPermissionTest();
            }else{
                launchMain();
            }
        }

        shouldLaunch = true;

        finish();
    }

    private void launchMain() {
        Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
        startActivity(intent);
    }

    private void launchPermissionTest() {
        Intent intent = new Intent(LaunchActivity.this, TestPermissionActivity.class);
        startActivity(intent);
    }
}
