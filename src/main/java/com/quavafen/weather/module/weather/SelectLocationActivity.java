/*
 * Lets the user pick a weather location either from automatic positioning or by stepping through
 * province, city and district lists parsed from a bundled asset. `initView` registers on EventBus,
 * loads the address tree in the background and starts location when permission is held. Results
 * then arrive through the sticky `LocationData` and `LocateFailedEvent` subscribers. The chosen
 * location is stored as mode 1 (auto) or mode 2 (manual) through `LocationModeManager` and sent
 * out on EventBus before the screen closes. Each dialog step is also reported to the analytics
 * tracker together with the entry source.
 */
package com.quavafen.weather.module.weather;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.TypeReference;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.location.LocateFailedEvent;
import com.quavafen.stepaward.business.location.LocationData;
import com.quavafen.stepaward.business.location.LocationManager;
import com.quavafen.stepaward.business.utils.LocationUtils;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.weather.R;
import com.quavafen.weather.module.permission.PermissionHelper;
import com.quavafen.weather.module.weather.model.LocationModeManager;
import com.quavafen.weather.module.weather.model.bean.LocalAddressBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/weather/selectLocationActivity")
public class SelectLocationActivity extends BaseActivity {

    /**
     * Request code used when opening the permission settings screen; `onActivityResult` restarts
     * location when it comes back.
     */
    public static final int REQUEST_LOCATION = 0x65;

    @BindView(R.id.use_auto_location)
    TextView useAutoLocation;

    @BindView(R.id.rv_address)
    RecyclerView            rvAddress;

    /**
     * Root province list, which the adapter receives as its initial list, so filling it in
     * `readAddressJson` shows up once the adapter is notified.
     */
    private List<LocalAddressBean> addressList = new ArrayList<>();
    private AddressAdapter addressAdapter;

    private AlertDialog permissionDialog;

    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvDistrict;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    @Autowired(name = "enter")
    String enterFrom;

    /**
     * Indices into the province list, the chosen province's `getArea()` and the chosen city's
     * `getArea()`; -1 means that level has not been picked yet, which the save checks depend on.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int districtIndex = -1;

    /**
     * The latest automatic result; it stays null until a non-manual `LocationData` event arrives
     * and is cleared on failure, and the auto-location button only publishes it when it is
     * non-null.
     */
    private LocationData locationData;
    /**
     * Set from each failure event; a value of 0 switches the button text to asking for permission.
     */
    private int locationErrorType = 1;

    @Override
    protected void initView() {

        // Registering here makes EventBus deliver any earlier sticky location or failure event at
        // once, so the status text can fill in before a new location runs.
        EventBus.getDefault().register(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        rvAddress.setLayoutManager(layoutManager);
        addressAdapter = new AddressAdapter(addressList, getApplicationContext());
        rvAddress.setAdapter(addressAdapter);
        tvProvince.setSelected(true);
        // Each selection clears all three tab highlights and then highlights the next tab to fill;
        // a level with an empty or null child list hides the next tab instead of drilling down.
        addressAdapter.setOnAddressSelectedListener(new AddressAdapter.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(int position, int level, LocalAddressBean address) {
                tvProvince.setSelected(false);
                tvCity.setSelected(false);
                tvDistrict.setSelected(false);
                if (level == AddressAdapter.LEVEL_PROVINCE) {
                    provinceIndex = position;
                    tvProvince.setText(address.getName());
                    // select province
                    if (address.getArea() != null && address.getArea().size() > 0) {
                        tvCity.setText("请选择");
                        tvCity.setSelected(true);
                        tvCity.setVisibility(View.VISIBLE);
                        addressAdapter.updateLevel(AddressAdapter.LEVEL_CITY, address.getArea());
                    } else {
                        tvCity.setText("");
                        tvCity.setVisibility(View.INVISIBLE);
                    }

                } else if (level == AddressAdapter.LEVEL_CITY) {

                    cityIndex = position;
                    tvCity.setText(address.getName());
                    if (address.getArea() != null && address.getArea().size() > 0) {
                        tvDistrict.setText("请选择");
                        tvDistrict.setSelected(true);
                        tvDistrict.setVisibility(View.VISIBLE);
                        addressAdapter.updateLevel(AddressAdapter.LEVEL_DISTRICT, address.getArea());
                    } else {
                        tvDistrict.setText("");
                        tvDistrict.setVisibility(View.INVISIBLE);
                    }
                } else if (level == AddressAdapter.LEVEL_DISTRICT) {
                    tvDistrict.setSelected(true);
                    districtIndex = position;
                    tvDistrict.setText(address.getName());
                    // District is the leaf level, so there is nothing to drill into; the refresh
                    // only redraws the selection flag that `onItemClicked` set.
                    addressAdapter.notifyDataSetChanged();
                }
            }
        });

        // Parsing runs off the main thread, so the grid stays empty until the asset has been read.
        loadAddressData();

        // Either missing location permission triggers a request whose outcome comes back in
        // `onRequestPermissionsResult`; otherwise location starts now and its result arrives
        // through the EventBus subscribers.
        if (PermissionHelper.lacksPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionHelper.lacksPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionHelper.requestLocationPermissions(this);
        } else {
            tvLocation.setText("定位中...");
            useAutoLocation.setText("使用自动定位");
            LocationManager.getInstance(getApplicationContext()).startLocation();
        }

        // Reports that the dialog was shown, tagged with the entry source from the route extra.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dlg_state", "展示");
            jsonObject.put("dlg_enter", enterFrom);
            EventTracker.track("location_dlg", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void loadAddressData() {
        HandlerUtils.runInBackground(() -> readAddressJson());
    }

    private void readAddressJson() {
        // The whole asset is read in one call, using `available()` as its size; an empty asset or
        // an IOException leaves the list empty and is only logged.
        try (InputStream is = getAssets().open("address.json")) {
            int size = is.available();
            if (size > 0) {
                byte[] buffer = new byte[size];
                is.read(buffer);
                String json = new String(buffer, "UTF-8");
                List<LocalAddressBean> addressBeans = com.alibaba.fastjson.JSONObject.parseObject(json, new TypeReference<ArrayList<LocalAddressBean>>() {});
                if (addressBeans != null) {
                    // The list and the adapter are updated on the main thread, because
                    // RecyclerView data must change on the UI thread.
                    HandlerUtils.runInMainThread(() -> {
                        addressList.clear();
                        addressList.addAll(addressBeans);
                        refreshAddressList();
                    });

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void refreshAddressList() {
        addressAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.tv_province, R.id.tv_city, R.id.tv_area, R.id.use_auto_location, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                handleBack();
                break;
            case R.id.tv_province:
                if (addressList == null) {
                    return;
                }
                // Going back to the province level discards the city and district choices but
                // keeps `provinceIndex`, so saving still requires a fresh city pick when the
                // province has cities.
                tvCity.setText("");
                tvCity.setVisibility(View.INVISIBLE);
                tvDistrict.setText("");
                tvDistrict.setVisibility(View.INVISIBLE);
                cityIndex = -1;
                districtIndex = -1;
                addressAdapter.updateLevel(AddressAdapter.LEVEL_PROVINCE, addressList);
                view.setSelected(true);
                break;
            // The city tab is only visible after a province with cities was picked, so
            // `provinceIndex` points at that province here.
            case R.id.tv_city:
                if (addressList == null
                        || addressList.get(provinceIndex).getArea() == null) {
                    return;
                }
                tvDistrict.setText("");
                tvDistrict.setVisibility(View.INVISIBLE);
                districtIndex = -1;
                addressAdapter.updateLevel(AddressAdapter.LEVEL_CITY, addressList.get(provinceIndex).getArea());
                view.setSelected(true);
                break;
            // The district tab only shows the choice and has no action of its own.
            case R.id.tv_area:
                break;
            case R.id.use_auto_location:
                if (PermissionHelper.lacksPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        || PermissionHelper.lacksPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // When the system says a rationale should be shown (the user refused before),
                    // the explaining dialog appears; otherwise permission is requested directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(SelectLocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        showPermissionRationale();
                    } else {
                        PermissionHelper.requestLocationPermissions(this);
                    }
                } else {

                    if (!LocationUtils.isLocationServiceEnabled(getApplicationContext())) {
                        Toast.makeText(this, "请开启定位开关，以获取地区天气", Toast.LENGTH_SHORT).show();
                    } else {
                        // Without a result yet, location is started again and the user is asked to
                        // pick by hand for now.
                        if (locationData == null) {
                            LocationManager.getInstance(getApplicationContext()).startLocation();
                            Toast.makeText(this, "获取地址失败，请手动选择", Toast.LENGTH_SHORT).show();
                        } else {
                            // Auto mode is saved, and the data is posted sticky so that
                            // subscribers registering later still receive it.
                            LocationModeManager.getInstance(getApplicationContext()).setLocationMode(1);
                            EventBus.getDefault().postSticky(locationData);
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("dlg_state", "自动定位");
                                jsonObject.put("dlg_enter", enterFrom);
                                EventTracker.track("location_dlg", jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                    }
                }
                break;
            case R.id.btn_save:
                // Each level is required only if its parent has children: a province with an empty
                // area list can be saved on its own, and its city and district then come from
                // hidden, empty tabs.
                if (provinceIndex == -1) {
                    Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (addressList.get(provinceIndex).getArea() != null && addressList.get(provinceIndex).getArea().size() > 0 && cityIndex == -1) {
                    Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (addressList.get(provinceIndex).getArea() != null && addressList.get(provinceIndex).getArea().size() > 0
                        && cityIndex != -1
                        && addressList.get(provinceIndex).getArea().get(cityIndex).getArea() != null && addressList.get(provinceIndex).getArea().get(cityIndex).getArea().size() > 0
                        && districtIndex == -1) {
                    Toast.makeText(this, "请选择区县", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The saved names are read from the tab texts rather than from the beans, so a
                // hidden level is saved as an empty string.
                LocationData locationData = new LocationData();
                locationData.setMode(2);

                locationData.setProvince(tvProvince.getText().toString());
                locationData.setCity(tvCity.getText().toString());
                locationData.setDistrict(tvDistrict.getText().toString());
                // save manual address
                LocationModeManager.getInstance(getApplicationContext()).setLocationMode(2);
                LocationModeManager.getInstance(getApplicationContext()).setManualLocation(locationData);

                // This activity is still registered, but `onLocationDataChanged` ignores mode 2,
                // so this post leaves `locationData` unchanged.
                EventBus.getDefault().post(locationData);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("dlg_state", "保存手动定位");
                    jsonObject.put("dlg_enter", enterFrom);
                    // The saved place is sent as "province-city-district", with empty parts for
                    // levels that were skipped.
                    jsonObject.put("save_location", locationData.getProvince() + "-" + locationData.getCity() + "-" + locationData.getDistrict());
                    EventTracker.track("location_dlg", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                finish();
                break;
        }

    }

    private void showPermissionRationale() {
        // The dialog is built once and reused; `show()` is skipped while it is already visible, so
        // repeated taps do not stack dialogs.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this).setTitle("提醒").setMessage("使用自动定位，需先授予定位权限")
                    .setNegativeButton("取消", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    })
                    .setPositiveButton("去授权", (dialogInterface, i) -> {
                        // Opening settings with `REQUEST_LOCATION` makes `onActivityResult`
                        // restart location when the user returns.
                        SettingsUtils.openPermissionSettings(SelectLocationActivity.this, REQUEST_LOCATION);
                        dialogInterface.dismiss();
                    }).create();
        }

        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void handleBack() {
        finish();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_select_location;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in `initView`.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onLocationFail(LocateFailedEvent event) {
        tvLocation.setText("定位失败，请手动选择");
        locationErrorType = event.getErrorType();
        locationData = null;
        if (locationErrorType == 0) {
            useAutoLocation.setText("授予定位权限");
        } else {
            useAutoLocation.setText("重新定位");
        }

    }

    @Subscribe(sticky = true)
    public void onLocationDataChanged(LocationData locationData) {

        if (locationData.getMode() != 2) {
            this.locationData = locationData;
            tvLocation.setText(locationData.getCity() + locationData.getDistrict());
            useAutoLocation.setText("使用自动定位");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION) {
            // Location is restarted whatever the result code is, since the user may have granted
            // permission in settings.
            LocationManager.getInstance(this).startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // `PermissionHelper` maps the raw arrays onto per-permission calls of
        // `onPermissionResult`.
        PermissionHelper.handlePermissionsResult(this, requestCode, permissions, grantResults, this::onPermissionResult);
    }

    private void onPermissionResult(final String permission, boolean isGranted) {
        // Only the two location permissions are handled: a grant starts location, a denial opens
        // the rationale dialog, and either way a result toast is shown.
        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {

            if (isGranted) {
                LocationManager.getInstance(getApplicationContext()).startLocation();
            } else {
                showPermissionRationale();
            }

            PermissionHelper.showResultToast(this, "定位权限", isGranted ? "获取成功" : "获取失败");

        }
    }

    /**
     * Shows one level of the address tree as a grid of names. The current level is passed back to
     * the listener with each click, and the selection is kept in each bean's selected flag.
     */
    public static class AddressAdapter extends RecyclerView.Adapter<ViewHolder> {

        public static final int LEVEL_PROVINCE = 0;
        public static final int LEVEL_CITY = 1;
        public static final int LEVEL_DISTRICT = 2;

        public interface OnAddressSelectedListener {
            void onAddressSelected(int position, int adapterType, LocalAddressBean address);
        }

        /**
         * Tells the listener which level a click belongs to; it changes only through
         * `updateLevel`.
         */
        private int level = LEVEL_PROVINCE;
        private List<LocalAddressBean> addresses;
        private OnAddressSelectedListener listener;
        private Context                   context;

        public AddressAdapter(List<LocalAddressBean> addresses, Context context) {
            this.addresses = addresses;
            this.context = context;
        }

        public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
            this.listener = listener;
        }

        /**
         * Only the list reference is swapped; the activity passes its own sublists, so selection
         * flags stay on the beans and a level that is shown again keeps its highlighted item.
         */
        public void updateLevel(int level, List<LocalAddressBean> addresses) {
            this.level = level;
            this.addresses = addresses;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_location, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            final LocalAddressBean address = addresses.get(position);

            // The short name is preferred for display and the full name is the fallback; the
            // activity stores the full name in the tab.
            holder.textView.setText(TextUtils.isEmpty(address.getShortName()) ? address.getName() : address.getShortName());
            holder.textView.setSelected(address.isSelectd());
            holder.itemView.setOnClickListener(v -> {
                onItemClicked(position, address, v);
            });

        }

        /**
         * Single choice: every flag in the current list is cleared before the clicked one is set.
         * The adapter does not refresh itself here; the activity's listener redraws through
         * `updateLevel` or `notifyDataSetChanged`.
         */
        private void onItemClicked(int position, final LocalAddressBean address, final View view) {

            for (int i = 0; i < addresses.size(); i++) {
                addresses.get(i).setSelectd(false);
            }
            addresses.get(position).setSelectd(true);
            if (listener != null) {
                listener.onAddressSelected(position, level, address);
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid shows nothing instead of failing.
            return addresses == null ? 0 : addresses.size();
        }
    }

    /**
     * Holds the single name text view of `item_select_location`, whose selected state shows the
     * highlight.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }
}
