/*
 * Shows which permissions the app holds as an expandable list, with a "not granted" group above a
 * "granted" group, plus an optional one-key fix panel. initView reads the "onekey" extra into the
 * static onekeyMode, and setupViews creates the adapter and the listeners. Each onResume
 * recomputes which panels are visible, then calls checkPermissionState. If a permission guide was
 * opened from the list (currentPermission), checkPermissionState asks the user whether it was
 * enabled; otherwise it rebuilds the list. A rebuild sizes a dashed line to the not-granted rows
 * after a delay, and pulses it with an alpha animation that onPause cancels.
 */
package com.quavafen.wallpaper.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenberen.ringshow.accessibilitysuper.core.AccessibilityFixController;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.fenberen.ringshow.accessibilitysuper.util.PermissionPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.base.statusbar.StatusBarHelper;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.utils.AppResumeUtils;
import com.quavafen.stepaward.business.utils.DensityUtils;
import com.quavafen.stepaward.business.utils.OneKeyFixUtils;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.PermissionGroupListAdapter;
import com.quavafen.wallpaper.model.bean.PermissionItemInfo;
import com.quavafen.wallpaper.utils.IntentLauncher;
import com.quavafen.wallpaper.utils.RingtoneUtils;
import com.quavafen.wallpaper.widgets.CommonActionBar;
import com.quavafen.wallpaper.widgets.OnekeyFixConstraintLayout;
import com.test.rommatch.activity.RomPermissionManager;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.fragment.PermissionGuideFragment;
import com.test.rommatch.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 授权管理界面
 */
public class FixToolActivity extends WallpaperBaseActivity  implements View.OnClickListener{

    CommonActionBar actionBar;
    View oneKeyLayout;
    ImageView dashLine;
    TextView oneKeyTips;
    ImageView bottomView;
    TextView oneKeyFixButton;
    View circleOut;
    OnekeyFixConstraintLayout oneKeyConstraint;
    TextView faqBubble;
    View allPermissionsAllow;
    TextView callShowButton;
    TextView flingUpView;
    ExpandableListView expandList;

    private PermissionGroupListAdapter permissionAdapter;
    private PermissionItemInfo currentPermission;
    private ValueAnimator fixAnimator;

    /**
     * Static, so the value is shared across instances; initView resets it to true, and tapping the
     * outer circle sets it to false.
     */
    public static boolean onekeyMode;

    private void findViews() {
        flingUpView = findViewById(R.id.view_fling_up);
        callShowButton = findViewById(R.id.btn_set_call_show);
        allPermissionsAllow = findViewById(R.id.view_all_permissions_allow);
        faqBubble = findViewById(R.id.tv_faq_bubble);
        oneKeyConstraint = findViewById(R.id.view_one_key);
        circleOut = findViewById(R.id.circle_out);
        oneKeyFixButton = findViewById(R.id.one_key_fix_tv);
        bottomView = findViewById(R.id.fix_bottom_view);
        oneKeyTips = findViewById(R.id.one_key_tips_tv);
        dashLine = findViewById(R.id.fix_line_dash_iv);
        oneKeyLayout = findViewById(R.id.one_key_fix_layout);
        expandList = findViewById(R.id.expand_list_view);
        actionBar = findViewById(R.id.action_bar);
    }

    @Override
    public void initView() {
        StatusBarHelper.setLightStatusBar(this,false);
        findViews();

        // Starts the ROM permission manager with an empty permission list and registers
        // PermissionGuideFragment as its float-window guide.
        RomPermissionManager.getInstance().init(this, new ArrayList<AutoPermission>(1))
                .showFloatWindow(new PermissionGuideFragment(), FixToolActivity::onAuthResult);

        onekeyMode = true;

        // 判断该界面是否要开启一键模式
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("onekey")) {
            // A missing value inside a present extra also falls back to true.
            onekeyMode = intent.getBooleanExtra("onekey",true);
        }

        setupViews();
        setupTips();
    }

    /**
     * 设置描述信息
     */
    private void setupTips() {
        bottomView.setOnClickListener(this);
        SpannableStringBuilder builder = new SpannableStringBuilder("为您自动解决99%权限问题");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#EE4365"));
        // Indices 6 to 9 (end exclusive) of the tip string cover the characters "99%", which are
        // drawn in the accent colour.
        builder.setSpan(foregroundColorSpan, 6, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        oneKeyTips.setText(builder);

        oneKeyFixButton.setOnClickListener(this);
    }

    private void refreshPermissionList() {
        List<String> groups = new ArrayList<>();
        List<List<PermissionItemInfo>> childList = new ArrayList<>();

        List<PermissionItemInfo> grantedList = new ArrayList<>();
        List<PermissionItemInfo> unGrantList = new ArrayList<>();

        Map<Integer, Boolean> permissions = PermissionUtil.getAllPermissionStates(this);
        for (Map.Entry<Integer, Boolean> entry : permissions.entrySet()) {
            // Whether an item counts as granted is decided by buildPermissionInfo from the
            // permission id.
            PermissionItemInfo itemInfo = buildPermissionInfo(entry.getKey());
            if(itemInfo.isGranted()) {
                grantedList.add(itemInfo);
            } else {
                unGrantList.add(itemInfo);
            }
        }

        // Adds a synthetic row with id -1 for replacing the incoming-call screen; it counts as
        // granted only while this app is the default dialer.
        if(PermissionUtil.isCallScreenSupported()) {
            PermissionItemInfo bgLaunchInfo = new PermissionItemInfo();
            bgLaunchInfo.setPermissionId(-1);
            bgLaunchInfo.setResId(R.mipmap.ic_permission_list_background_jump);
            bgLaunchInfo.setName("替换来电界面");
            if(RingtoneUtils.isDefaultDialer(this)) {
                bgLaunchInfo.setGranted(true);
                grantedList.add(bgLaunchInfo);
            } else {
                bgLaunchInfo.setGranted(false);
                unGrantList.add(bgLaunchInfo);
            }
        }

        // Not-granted rows come first, and an empty group is left out entirely. When everything is
        // granted, the only group is "已开启" at index 0.
        if(!unGrantList.isEmpty()) {
            groups.add("未开启");
            childList.add(unGrantList);
        }

        if(!grantedList.isEmpty()) {
            groups.add("已开启");
            childList.add(grantedList);
        }

        permissionAdapter.setData(groups, childList);
        // The adapter is set again after its data changes, and then every group is expanded; the
        // group click listener keeps the groups from collapsing.
        expandList.setAdapter(permissionAdapter);
        for(int i = 0; i < permissionAdapter.getGroupCount(); i++) {
            expandList.expandGroup(i);
        }

        // The not-granted count is captured now, but the dashed line is sized only after a 500 ms
        // delay.
        expandList.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDashHeight(unGrantList.size());
            }
        }, 500);
    }

    private PermissionItemInfo buildPermissionInfo(int permissionId) {
        PermissionItemInfo itemInfo = new PermissionItemInfo();
        itemInfo.setPermissionId(permissionId);
        // Treated as granted only when the checker reports state 3 for query type 2.
        itemInfo.setGranted(PermissionChecker2.getPermissionState(this, permissionId, 2) == 3);

        // Ids outside these six cases keep the id and granted flag but get no icon or name.
        switch (permissionId) {
            case 1:
                itemInfo.setResId(R.mipmap.ic_permission_list_float);
                itemInfo.setName("展示来电视频");
                break;
            case 2:
                itemInfo.setResId(R.mipmap.ic_permission_list_notification);
                itemInfo.setName("读取来电通知");
                break;
            case 3:
                itemInfo.setResId(R.mipmap.ic_permission_list_launch);
                itemInfo.setName("保持来电秀正常启动");
                break;
            case 31:
                itemInfo.setResId(R.mipmap.ic_permission_list_audio);
                itemInfo.setName("修改手机来电铃声");
                break;
            case 32:
                itemInfo.setResId(R.mipmap.ic_lockscreen);
                itemInfo.setName("锁屏展示来电秀");
                break;
            case 100:
                itemInfo.setResId(R.mipmap.ic_permission_list_background_jump);
                itemInfo.setName("允许后台弹出界面");
                break;
        }

        return itemInfo;
    }

    private void updateDashHeight(int count) {
        // Guards the delayed call in refreshPermissionList.
        if(dashLine == null) {
            return;
        }

        if(count > 0) {
            ViewGroup.LayoutParams params = dashLine.getLayoutParams();
            // One header plus 60dp for each not-granted row. For example, 3 rows give the header
            // height plus three times the pixel size of 60dp.
            params.height = permissionAdapter.getHeaderHeight() + DensityUtils.dp2px(this, 60) * count;
            dashLine.requestLayout();

            startDashAnimation();
        } else {
            // With nothing left to fix, the line is hidden and no animation starts.
            dashLine.setVisibility(View.GONE);
        }
    }

    private void startDashAnimation() {
        // The animator is built once and reused on each list refresh.
        if(fixAnimator == null) {
            // Over each 8-second cycle the alpha fades in and out three times, and the cycle
            // repeats until cancelled.
            fixAnimator = ValueAnimator.ofFloat(0f, 1f, 0f, 1f, 0f, 1f, 0f);
            fixAnimator.setDuration(8000);
            fixAnimator.setRepeatCount(ValueAnimator.INFINITE);
            fixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(dashLine != null) {
                        dashLine.setAlpha((float) animation.getAnimatedValue());
                    }
                }
            });
            fixAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if(dashLine != null) {
                        dashLine.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cancelling an animator also fires onAnimationEnd, so the cancel in onPause
                    // hides the line as well.
                    if(dashLine != null) {
                        dashLine.setVisibility(View.GONE);
                    }
                }
            });
        }

        fixAnimator.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fix_tool;
    }

    private void setupViews() {
        setupActionBar();

        // The one-key panel appears only in one-key mode, while some permission is missing and
        // OneKeyFixUtils has not hidden it.
        if(onekeyMode && !PermissionUtil.areAllPermissionsGranted() && !OneKeyFixUtils.isHidden()) {
            oneKeyConstraint.setVisibility(View.VISIBLE);
        } else {
            oneKeyConstraint.setVisibility(View.GONE);
        }

        if(onekeyMode) {
            faqBubble.setVisibility(View.VISIBLE);
        } else {
            faqBubble.setVisibility(View.GONE);
        }

        if(PermissionUtil.areAllPermissionsGranted()) {
            allPermissionsAllow.setVisibility(View.VISIBLE);
        } else {
            allPermissionsAllow.setVisibility(View.GONE);
        }

        callShowButton.setOnClickListener(FixToolActivity.this);
        circleOut.setOnClickListener(FixToolActivity.this);

        // After setup, the FAQ bubble follows the panel's display state rather than onekeyMode.
        oneKeyConstraint.setOnDisplayListener(new OnekeyFixConstraintLayout.OnDisplayListener() {
            @Override
            public void onDisplayChanged(boolean display) {
                faqBubble.setVisibility(display ? View.VISIBLE : View.GONE);
            }
        });

        flingUpView.setOnClickListener(this);

        // refreshPermissionList relies on this adapter having been created here.
        permissionAdapter = new PermissionGroupListAdapter(this);
        expandList.setAdapter(permissionAdapter);

        permissionAdapter.setOnPermissionClickListener(new PermissionGroupListAdapter.OnPermissionClickListener() {
            @Override
            public void onPermissionClick(PermissionItemInfo itemInfo) {
                // The synthetic call-screen row clears currentPermission, so coming back from the
                // dialer request or settings shows no confirmation dialog.
                if(itemInfo.getPermissionId() == -1) {
                    currentPermission = null;
                    // If the app is not yet the default dialer it asks to become it; otherwise it
                    // opens the default-apps settings.
                    if(!RingtoneUtils.isDefaultDialer(FixToolActivity.this)) {
                        IntentLauncher.requestDefaultDialer(FixToolActivity.this);
                    } else {
                        IntentLauncher.startActivitySafely(FixToolActivity.this, new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
                    }
                } else {
                    // Remembers the item so that checkPermissionState can ask about it when the
                    // user returns.
                    currentPermission = itemInfo;
                    IntentLauncher.startPermissionGuide(FixToolActivity.this, currentPermission.getPermissionId());
                }
            }
        });

        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                // Returning true consumes the click, so the expanded groups cannot be collapsed by
                // tapping them.
                return true;
            }
        });
    }

    private void setupActionBar() {
        actionBar.setTitle("修复工具");
        actionBar.setBackButtonOnClickListener(this);
        actionBar.setBackButtonImg(R.drawable.action_bar_back_black);
        actionBar.setActionBg(R.drawable.ic_setting_faq);
        actionBar.setActionButtonOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the visibility rules from setupViews, because permissions may have changed while
        // the user was in the settings.
        if (!OneKeyFixUtils.isHidden() && !PermissionUtil.areAllPermissionsGranted()) {
            if (onekeyMode) {
                oneKeyConstraint.setVisibility(View.VISIBLE);
            } else {
                oneKeyConstraint.setVisibility(View.GONE);
            }
        } else {
            oneKeyConstraint.setVisibility(View.GONE);
        }

        if(PermissionUtil.areAllPermissionsGranted()) {
            allPermissionsAllow.setVisibility(View.VISIBLE);
        } else {
            allPermissionsAllow.setVisibility(View.GONE);
        }

        AppResumeUtils.notifyResume();
        checkPermissionState();
    }

    public void checkPermissionState() {
        // Runs only after a guide was opened from the list. If the state is still not 3, the user
        // is asked whether they enabled the permission; otherwise the list is rebuilt directly.
        if(currentPermission != null) {
            if (PermissionChecker2.getPermissionState(this, currentPermission.getPermissionId(), 2) != 3) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("是否已开启【" + RomPermissionManager.getTypeName(currentPermission.getPermissionId()) + "】权限？");
                builder.setPositiveButton("已经开启", (dialog, which) -> onPositiveConfirm(dialog, which));
                builder.setNegativeButton("未开启", (dialog, which) -> onNegativeConfirm(dialog, which));
                builder.show();
            } else {
                refreshPermissionList();
            }

            // The early return keeps the list from being rebuilt while the dialog is still open;
            // the dialog handlers rebuild it instead.
            return;
        }

        refreshPermissionList();
    }

    @SensorsDataInstrumented
    private void onPositiveConfirm(DialogInterface dialog, int which) {
        if(currentPermission == null) {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }

        // Records the user's confirmation under a per-permission key; ids without a matching
        // branch, such as 2, record nothing.
        if(currentPermission.getPermissionId() == 1) {
            PermissionPrefs.getInstance(this).putBoolean("float_window_permission",true);
        } else if(currentPermission.getPermissionId() == 3) {
            PermissionPrefs.getInstance(this).putBoolean("cm_permission_auto_start", true);
        } else if(currentPermission.getPermissionId() == 31) {
            PermissionPrefs.getInstance(this).putBoolean("write_system_setting", true);
        } else if(currentPermission.getPermissionId() == 32) {
            PermissionPrefs.getInstance(this).putBoolean("screen_lock_display", true);
        } else if(currentPermission.getPermissionId() == 100) {
            PermissionPrefs.getInstance(this).putBoolean("start_bg_activity", true);
        }

        // Clearing the item keeps the next onResume from asking again.
        currentPermission = null;

        refreshPermissionList();

        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private void onNegativeConfirm(DialogInterface dialog, int which) {
        if(currentPermission == null) {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }

        // Clears the pending item without storing any confirmation, so the list shows the state
        // the checker reports.
        currentPermission = null;

        refreshPermissionList();

        dialog.dismiss();

        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }

    private void closePage() {
        finish();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            closePage();
        } else if (id == R.id.btn_action_right) {
            faqBubble.setVisibility(View.GONE);
            // The bubble is hidden now, and the preference is persisted as false.
            SettingsUtils.putBoolean("showFaqBubble", false);

        } else if (id == R.id.fix_bottom_view) {
            // 不处理

        } else if (id == R.id.circle_out) {
            // The outer circle also leaves one-key mode before starting the fix, whereas the text
            // button keeps the current mode.
            onekeyMode = false;

            AccessibilityFixController.getInstance().prepare();

            PermissionUtil.startOneKeyFix(this, true);

        } else if (id == R.id.one_key_fix_tv) {
            AccessibilityFixController.getInstance().prepare();

            PermissionUtil.startOneKeyFix(this, true);


        } else if (id == R.id.btn_set_call_show) {
            // Navigates by route through ARouter and passes a tabId value of 10.
            ARouter.getInstance().build("/main/MainPage").withInt("tabId", 10).navigation();
        } else if(id == R.id.view_fling_up) {
            // Collapses the one-key panel, and its display listener then hides the FAQ bubble.
            oneKeyConstraint.animateCollapse();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(fixAnimator != null) {
            // Stops the endless pulse while the page is not visible, which also hides the line;
            // the next list refresh restarts it if rows remain.
            fixAnimator.cancel();
        }
    }

    private static void onAuthResult(int requestCode) {

    }
}
