package com.quavafen.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.module.lauch.LaunchActivity;
import com.test.rommatch.util.PermissionUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The launch example (README "Start"): starts the backend stand-in, points the app at it, starts the
 * manifest's launcher with the manifest's Application, follows the activities it starts and idles
 * the main looper so the server's answers land; prints the texts on screen, answers the startup
 * dialogs as a user would (not now, agree), prints the main screen and writes target/launch.png.
 * Not a test of its own (no "Test" in its name): run it with
 * mvn -B test -Dtest=LaunchExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchExample {

    @Rule
    public BackendRule backend = new BackendRule();

    private Activity current;

    @Test
    public void launch() throws Exception {
        // The device's place: a network fix the geocoder resolves to Beijing, Chaoyang.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.92);
        fix.setLongitude(116.44);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("北京市");
        address.setLocality("北京市");
        address.setSubLocality("朝阳区");
        java.lang.reflect.Field geocoder = com.quavafen.stepaward.business.location.LocationManager.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((android.location.Geocoder) geocoder.get(com.quavafen.stepaward.business.location.LocationManager
                .getInstance(RuntimeEnvironment.getApplication()))).setFromLocation(Collections.singletonList(address));

        current = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settle();
        System.out.println("== " + current.getClass().getSimpleName() + " with its dialogs");
        printScreen();

        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                click(dialog.getWindow().getDecorView(), "暂不升级");
                click(dialog.getWindow().getDecorView(), "同意");
            }
        }
        settle();
        System.out.println("== " + current.getClass().getSimpleName());
        printScreen();

        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /** Follows started activities and lets the main looper and the network run for a while. */
    private void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(PermissionUtil.PermissionActivity.class.getName())) {
                // The calendar reminders ask for the calendar permission; the user declines.
                Robolectric.buildActivity(PermissionUtil.PermissionActivity.class, next).setup().get()
                        .onRequestPermissionsResult(0, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
                System.out.println("== calendar permission asked: declined");
            } else if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private void printScreen() {
        print(current.getWindow().getDecorView());
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                System.out.println("-- dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
