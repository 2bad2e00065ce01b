package com.quavafen.weather.module.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for the ones not yet held under one request code and hands each
 * result of that request to a callback as (permission, granted).
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 0x66;

    /**
     * What the main screen asks for at start: storage, phone state and location.
     */
    private static final String[] STARTUP_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    public interface OnPermissionResult {
        void onResult(String permission, boolean granted);
    }

    public static void init(Activity activity) {
        requestPermissions(activity, STARTUP_PERMISSIONS);
    }

    public static boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean lacksPermission(Context context, String permission) {
        return !isGranted(context, permission);
    }

    public static void requestLocationPermissions(Activity activity) {
        requestPermissions(activity, LOCATION_PERMISSIONS);
    }

    /**
     * Asks only for those not yet granted; nothing is asked when all are held.
     */
    public static void requestPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (lacksPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * Calls back once per permission of a request made here; results of other requests are left
     * to their owners.
     */
    public static void handlePermissionsResult(Activity activity, int requestCode, String[] permissions,
                                               int[] grantResults, OnPermissionResult callback) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            callback.onResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * For example "定位权限" and "获取成功" show "定位权限获取成功".
     */
    public static void showResultToast(Activity activity, String name, String result) {
        Toast.makeText(activity.getApplicationContext(), name + result, Toast.LENGTH_SHORT).show();
    }

    public static void report(Context context, String permission, String result) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("permission", permission);
            properties.put("result", result);
            SensorsDataAPI.sharedInstance().track("permission_report", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
