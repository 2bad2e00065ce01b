package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * 系统定位开关
 */
public class LocationUtils {

    /**
     * GPS 或网络定位任一打开即为开启
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
