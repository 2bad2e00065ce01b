package com.quavafen.stepaward.business.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quavafen.stepaward.base.thread.HandlerUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * 定位：从系统 LocationManager 取一次位置，反查省市区后以粘性 LocationData 发出；
 * 失败时发出粘性 LocateFailedEvent
 */
public class LocationManager {

    private static final long TIMEOUT = 15 * 1000L;

    private static volatile LocationManager instance;

    private final Context context;
    private final android.location.LocationManager systemManager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean locating;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeoutTask = () -> {
        if (locating) {
            finish();
            fail(LocateFailedEvent.ERROR_LOCATE_FAILED);
        }
    };

    private LocationManager(Context context) {
        this.context = context.getApplicationContext();
        systemManager = (android.location.LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public static LocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            synchronized (LocationManager.class) {
                if (instance == null || instance.context != context.getApplicationContext()) {
                    instance = new LocationManager(context);
                }
            }
        }
        return instance;
    }

    private boolean hasPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private String pickProvider() {
        if (systemManager == null) {
            return null;
        }
        if (systemManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            return android.location.LocationManager.NETWORK_PROVIDER;
        }
        if (systemManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            return android.location.LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    /**
     * 开始一次定位，正在定位时忽略
     */
    public void startLocation() {
        if (locating) {
            return;
        }
        if (!hasPermission()) {
            fail(LocateFailedEvent.ERROR_NO_PERMISSION);
            return;
        }
        String provider = pickProvider();
        if (provider == null) {
            fail(LocateFailedEvent.ERROR_LOCATE_FAILED);
            return;
        }
        locating = true;
        try {
            Location last = systemManager.getLastKnownLocation(provider);
            if (last != null) {
                onFix(last);
                return;
            }
            systemManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            handler.postDelayed(timeoutTask, TIMEOUT);
        } catch (SecurityException e) {
            finish();
            fail(LocateFailedEvent.ERROR_NO_PERMISSION);
        }
    }

    private void finish() {
        locating = false;
        handler.removeCallbacks(timeoutTask);
        systemManager.removeUpdates(listener);
    }

    private void onFix(Location location) {
        finish();
        HandlerUtils.runInBackground(() -> {
            LocationData data = resolve(location);
            if (data == null) {
                fail(LocateFailedEvent.ERROR_LOCATE_FAILED);
            } else {
                EventBus.getDefault().removeStickyEvent(LocateFailedEvent.class);
                EventBus.getDefault().postSticky(data);
            }
        });
    }

    /**
     * 经纬度反查省、市、区；查不到时返回 null
     */
    private LocationData resolve(Location location) {
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            LocationData data = new LocationData();
            data.setMode(1);
            data.setProvince(address.getAdminArea());
            data.setCity(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
            data.setDistrict(address.getSubLocality());
            data.setLatitude(location.getLatitude());
            data.setLongitude(location.getLongitude());
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    private void fail(int errorType) {
        EventBus.getDefault().postSticky(new LocateFailedEvent(errorType));
    }
}
