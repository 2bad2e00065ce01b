package com.quavafen.stepaward.business.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    private LocationData received;

    @Subscribe(sticky = true)
    public void onLocation(LocationData data) {
        received = data;
    }

    /** No permission: sticky failure 0. Then a network fix is named by the geocoder and reaches a sticky subscriber. */
    @Test
    public void fixReachesSubscriberAndMissingPermissionFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = LocationManager.getInstance(app);
        manager.startLocation();
        assertEquals(0, EventBus.getDefault().getStickyEvent(LocateFailedEvent.class).getErrorType());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager system = app.getSystemService(android.location.LocationManager.class);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setSubLocality("南山区");
        Field field = LocationManager.class.getDeclaredField("geocoder");
        field.setAccessible(true);
        shadowOf((Geocoder) field.get(manager)).setFromLocation(Collections.singletonList(address));
        Location fix = new Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);

        manager.startLocation();
        for (int i = 0; i < 100 && EventBus.getDefault().getStickyEvent(LocationData.class) == null; i++) {
            Thread.sleep(20);
        }
        EventBus.getDefault().register(this);
        assertEquals("深圳市南山区", received.getCity() + received.getDistrict());
        assertEquals(1, received.getMode());
        assertEquals(null, EventBus.getDefault().getStickyEvent(LocateFailedEvent.class));
        EventBus.getDefault().unregister(this);
    }
}
