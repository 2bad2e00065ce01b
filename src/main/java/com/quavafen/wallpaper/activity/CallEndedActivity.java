/*
 * Shows a summary screen after a call that offers call-back, SMS and close actions. start() opens
 * it with the number and duration as a parcelable extra, and a static flag plus a lock-screen
 * check keep more than one copy from showing at once. When the extra is missing, the screen closes
 * during initView.
 */
package com.quavafen.wallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.utils.DeviceUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.call.IdleView;
import com.quavafen.wallpaper.model.bean.CallEndedData;
import com.quavafen.wallpaper.utils.RingtoneUtils;
import com.quavafen.wallpaper.widgets.AdView;
import com.xmiles.sceneadsdk.lockscreen.LockScreenActivity;
import com.xmiles.wallpapersdk.helper.ActivityStyleHelper;

import java.util.List;
import java.util.Objects;

public class CallEndedActivity extends BaseActivity {

    IdleView idleView;
    AdView adView;
    private CallEndedData callData;
    private static boolean instanceActive;
    private boolean holdsInstanceFlag;

    /**
     * True on any device other than Xiaomi, Oppo or Huawei; on those three it is true only when
     * the permission check returns 3.
     */
    public static boolean shouldShowAd() {
        return !(DeviceUtils.isXiaomi() || DeviceUtils.isOppo() || DeviceUtils.isHuawei()) || PermissionChecker2.getPermissionState(Utils.getApp(), 100, 1) == 3;
    }

    public static void start(Context context, CallEndedData data) {
        Intent intent = new Intent(context, CallEndedActivity.class);
        // NEW_TASK is needed because callers may pass a non-activity context, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data1", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second copy, or one started while LockScreenActivity is open, finishes right away
        // without taking the flag.
        if (instanceActive || isLockScreenShowing()) {
            finish();
        } else {
            instanceActive = true;
            holdsInstanceFlag = true;
        }
    }

    /**
     * Compares simple class names against each activity that ActivityUtils lists; an empty list
     * gives false.
     */
    private static boolean isLockScreenShowing() {
        String lockScreenClassName = LockScreenActivity.class.getSimpleName();
        List<Activity> activityList = ActivityUtils.getActivityList();
        for (Activity activity : activityList) {
            if (Objects.equals(lockScreenClassName, activity.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_ended;
    }

    @Override
    public void initView() {
        ActivityStyleHelper.apply(this);
        // A color value of 0 makes the window background fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        idleView = findViewById(R.id.activity_call_ended_idleview);
        adView = findViewById(R.id.fry_ad_AdView);
        findViewById(R.id.activity_call_ended).setOnClickListener(this::onRootClicked);
        callData = getIntent().getParcelableExtra("data1");
        // Without call data, the screen closes before the listeners and the ad view are set up.
        if (callData == null) {
            finish();
            return;
        }
        idleView.setOnUserActionListener(createUserActionListener());
        idleView.updateCallInfo(callData.getNumber(), callData.getDuration());
        adView.attachActivity(this);
    }

    private void onRootClicked(View view) {
        closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance that set the static flag clears it, so a copy that finished in
        // onCreate does not free the slot still held by the visible one.
        if (holdsInstanceFlag) {
            instanceActive = false;
        }
    }

    private IdleView.UserActionListener createUserActionListener() {
        return new IdleView.UserActionListener() {
            @Override
            public void onClose() {
                closeActivity();
            }

            @Override
            public void onCall() {
                RingtoneUtils.callNumber(CallEndedActivity.this, callData.getNumber());
            }

            @Override
            public void onSms() {
                RingtoneUtils.sendSms(CallEndedActivity.this, callData.getNumber());
            }

            @Override
            public void onAdClicked() {
                closeActivity();
            }
        };
    }
}
