/*
 * Shows a progress screen for the app's permission list: a Lottie animation, a list of permissions
 * with their states, and a scrolling percentage of how many are granted. onCreate takes the list
 * from PermissionUtil.getAllPermissions by reference, so this fragment and PermissionUtil share
 * the same AutoPermission objects and see each other's changes. onCreateView wires the views, asks
 * PermissionChecker2 about each entry and fills the adapter. The host then pushes changes through
 * updatePermissionState, which updates one row, recomputes the percentage and reports the change
 * to EventTracker.
 */
package com.test.rommatch.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.Utils;
import com.fenberen.ringshow.accessibilitysuper.adapter.PermissionProgressAdapter;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.robinhood.ticker.TickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.test.rommatch.R;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.PermissionUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PermissionProcessFragment extends Fragment {
    public static final String TAG = PermissionProcessFragment.class.getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recyclerView;
    private PermissionProgressAdapter adapter;
    private TickerView tickerView;
    /**
     * Number of entries found granted by the last countGrantedPermissions pass; it is reset to
     * zero and rebuilt on every pass, never adjusted by one.
     */
    private int grantedCount = 0;
    /**
     * Same list object as PermissionUtil.getAllPermissions, so states written here with setState
     * are visible to every other holder of that list.
     */
    private List<AutoPermission> permissions;
    private String mParam1;
    private String mParam2;


    /**
     * The two strings travel in the arguments Bundle, which the framework keeps across fragment
     * recreation, and are read back in onCreate.
     */
    public static PermissionProcessFragment newInstance(String param1, String param2) {
        PermissionProcessFragment fragment = new PermissionProcessFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched before the view exists so onCreateView can count and bind it; if PermissionUtil
        // has not filled the list yet this is the empty list object that a later load refills in
        // place.
        permissions = PermissionUtil.getAllPermissions();

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_permissionopenprogress, container, false);
        recyclerView = view.findViewById(R.id.permissionopenprogress_list);
        tickerView = view.findViewById(R.id.permissionopenprogress_schedule);
        tickerView.setCharacterLists("0123456789");
        tickerView.setAnimationInterpolator(new OvershootInterpolator());
        tickerView.setPreferredScrollingDirection(TickerView.ScrollingDirection.ANY);
        // animationView must be assigned here, before initAnimation runs, because this is the only
        // place the field is set.
        animationView = view.findViewById(R.id.permissionopenprogress_animationview);

        // The count runs before the adapter is built so rows are bound with their granted states
        // already set; updateProgressText then counts again and shows the first percentage.
        initAnimation();
        countGrantedPermissions();
        setupRecyclerView();
        updateProgressText();


        return view;
    }


    private LottieAnimationView animationView;

    /**
     * Ids not in the list are ignored, and only the first matching entry is changed because the
     * loop breaks after it.
     */
    public void updatePermissionState(int permissionId, int state) {
        // Skipping when not visible also means adapter and tickerView, both created in
        // onCreateView, exist whenever the loop below runs.
        if (!isVisible()){
            return;
        }
        for (int i = 0; i < permissions.size(); i++) {
            AutoPermission permission = permissions.get(i);
            if (permission.getPermissionId() != permissionId) {
                continue;
            }
            permission.setState(state);
            adapter.notifyItemChanged(i);
            // The recount inside updateProgressText asks PermissionChecker2 again and sets state 1
            // on every entry it counts as granted, so such an entry ends at state 1 whatever state
            // was passed in.
            updateProgressText();
            // State 2 and state 1 get their own labels; every other value, including 0, keeps the
            // default label assigned here.
            String s = "失败";
            if (state == 2) {
                s = "申请";
            } else if (state == 1) {
                s = "成功";
            }
            Log.e(TAG, "onPermissionEvent: " + permission.getTitle() + "," + s);
            reportPermissionState(permission.getTitle(), s);
            break;
        }

    }


    private void initAnimation() {
        // The image folder must be set alongside the JSON so Lottie can resolve the images the
        // animation refers to from the app assets.
        animationView.setAnimation("lottie/permissionprogress.json");
        animationView.setImageAssetsFolder("lottie/images_permissionprogress");
        animationView.playAnimation();
    }

    /**
     * Entries counted as granted are set to state 1; entries not granted keep whatever state they
     * already had.
     */
    private void countGrantedPermissions() {
        grantedCount = 0;
        for (AutoPermission permission : permissions) {
            // the permission with id 1 is always counted as granted
            if (permission.getPermissionId() == 1) {
                grantedCount++;
                permission.setState(1);
                continue;
            }
            // Mode argument 1 is passed here, while PermissionUtil's state maps pass 2; a result
            // of 3 is the only value counted as granted.
            final int status = PermissionChecker2.getPermissionState(Utils.getApp(), permission.getPermissionId(),
                    1);
            if (status == 3) {
                permission.setState(1);
                grantedCount++;
            }
        }
    }

    /**
     * One tracking event per state change; an empty or null title is replaced by a fixed fallback
     * label, and any exception from building the JSON or tracking is printed and swallowed so the
     * UI update still completes.
     */
    private void reportPermissionState(String title, String state) {
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("permission_name_m", TextUtils.isEmpty(title) ? "未知" : title);
            reportJson.put("permission_state", state);
            EventTracker.track("phoneshow_permission", reportJson);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The adapter holds the same list object, so notifyItemChanged on an index rebinds from
        // the entry just updated.
        adapter = new PermissionProgressAdapter(permissions);
        recyclerView.setAdapter(adapter);
    }

    private void updateProgressText() {
        countGrantedPermissions();
        // Example: with 6 entries and 4 granted, 4 * 100.0 / 6 is 66.67, cast to 66 and shown as
        // "66%". With an empty list the division gives NaN, which the int cast turns into 0, so
        // "0%" is shown.
        double progress = grantedCount * 100.0 / permissions.size();
        tickerView.setText(String.format(Locale.CHINA, "%d%%", (int) progress));
    }

    /**
     * Each lifecycle override below calls super first and then forwards the same event to the
     * Sensors Data auto-track helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
