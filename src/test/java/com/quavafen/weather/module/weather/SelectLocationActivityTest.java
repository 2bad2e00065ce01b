package com.quavafen.weather.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.location.LocationData;
import com.quavafen.weather.R;
import com.quavafen.weather.module.permission.PermissionHelper;
import com.quavafen.weather.module.weather.model.LocationModeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectLocationActivityTest {

    private final List<LocationData> posted = new ArrayList<>();
    private SelectLocationActivity activity;

    @Subscribe
    public void onLocation(LocationData data) {
        posted.add(data);
    }

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLocationActivity.class).putExtra("enter", "按钮点击");
        activity = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_address);
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void tap(String name) {
        RecyclerView list = activity.findViewById(R.id.rv_address);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.tv_text);
            if (name.equals(item.getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /**
     * Idles after each click: ButterKnife lets the next click through only once the main looper ran.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksProvinceCityAndDistrictAndPostsItForTheWeatherScreen() throws Exception {
        open();
        tap("浙江");
        tap("杭州");
        tap("西湖区");
        click(R.id.btn_save);

        LocationData place = posted.get(0);
        assertEquals("浙江省-杭州市-西湖区", place.getProvince() + "-" + place.getCity() + "-" + place.getDistrict());
        assertEquals(2, place.getMode());
        LocationModeManager modes = LocationModeManager.getInstance(activity);
        assertEquals(2, modes.getMode());
        assertEquals("杭州市", modes.getManualLocation().getCity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void placesWithoutSubAreasSaveWithEmptyLowerLevels() throws Exception {
        open();
        tap("湖北");
        tap("仙桃");
        click(R.id.btn_save);
        assertEquals("湖北省-仙桃市-", posted.get(0).getProvince() + "-" + posted.get(0).getCity() + "-" + posted.get(0).getDistrict());
    }

    @Test
    public void saveAsksForEachLevelStillOpen() throws Exception {
        open();
        click(R.id.btn_save);
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        tap("广东");
        click(R.id.btn_save);
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        tap("深圳");
        click(R.id.btn_save);
        assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());
        assertTrue(posted.isEmpty());
    }

    @Test
    public void automaticLocationGoesBackToModeOneWithTheLastFix() throws Exception {
        LocationData fix = new LocationData();
        fix.setMode(1);
        fix.setCity("上海市");
        fix.setDistrict("浦东新区");
        EventBus.getDefault().postSticky(fix);
        open();
        assertEquals("上海市浦东新区", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(R.id.use_auto_location);

        assertEquals(1, LocationModeManager.getInstance(activity).getMode());
        assertEquals(fix, EventBus.getDefault().getStickyEvent(LocationData.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionShowsTheReasonAndTheBackArrowCloses() throws Exception {
        open();
        activity.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog reason = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        assertEquals("定位权限获取失败", ShadowToast.getTextOfLatestToast());

        click(R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
