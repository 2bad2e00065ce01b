package com.quavafen.stepaward.business.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.statistics.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报当前各项运行时权限的授予情况
 */
public class PermissionStats {

    public static void report() {
        Context context = ContextUtils.getContext();
        if (context == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("storage", granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            data.put("phone_state", granted(context, Manifest.permission.READ_PHONE_STATE));
            data.put("location", granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.track("permission_state", data);
    }

    private static boolean granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
