/*
 * Runs a permission request step before the main screen: on creation it asks PermissionHelper for
 * the listed permissions, and either a button tap or a storage permission result moves on to
 * MainActivity and closes this screen.
 */
package com.quavafen.weather.module.test;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.debug.DebugConfig;
import com.quavafen.weather.R;
import com.quavafen.weather.module.permission.PermissionHelper;
import com.quavafen.weather.module.main.MainActivity;

public class TestPermissionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_permission);

        String[] permissions = new String[]{};
        PermissionHelper.requestPermissions(TestPermissionActivity.this, permissions);

        findViewById(R.id.tv_btn).setOnClickListener(v -> onTestClick(v));
    }

    @SensorsDataInstrumented
    private void onTestClick(View v) {
        openMainActivity();

        // The click is reported to SensorsData after navigation has already started and finish has
        // been requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper hands each permission back to onPermissionResult.
        PermissionHelper.handlePermissionsResult(TestPermissionActivity.this, requestCode, permissions, grantResults, (permission, isDeniedNeverAskAgain) -> onPermissionResult(permission, isDeniedNeverAskAgain));
    }

    private void onPermissionResult(String permission, boolean isDeniedNeverAskAgain) {
        // DebugConfig is reloaded for every reported permission, before the storage check.
        DebugConfig.reload();
        // Only read or write external storage leads on to MainActivity; any other permission
        // leaves this screen open.
        if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            openMainActivity();
        }

    }

    private void openMainActivity() {
        startActivity(new Intent(TestPermissionActivity.this, MainActivity.class));
        // finish removes this screen so Back from MainActivity does not return to it.
        finish();

    }
}
