/*
 * Non-cancelable retention dialog with close, give-up and open buttons. Close and give-up only
 * dismiss. Open sets PermissionListActivity.showAllPermissions, opens the permission list through
 * PermissionUtil, then runs the stored callback and dismisses.
 */
package com.test.rommatch.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.fenberen.ringshow.accessibilitysuper.util.FixStateUtil;
import com.quavafen.stepaward.business.dialog.BaseDialog;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.test.rommatch.R;
import com.test.rommatch.activity.PermissionListActivity;
import com.test.rommatch.util.PermissionUtil;
import com.xmiles.sceneadsdk.d.b;

/**
 * 权限保持型弹窗
 */
public class PermissionRetainDialog extends BaseDialog {
    /**
     * show sets this before the dialog appears; it runs only on the open path, never on close or
     * give-up.
     */
    private Runnable callback;

    public static void show(FragmentActivity activity, Runnable yesCallback) {
        PermissionRetainDialog dialog = new PermissionRetainDialog(activity);
        dialog.setCallback(yesCallback);
        dialog.setCancelable(false);
        dialog.show("check_close_callshow");
    }
    public PermissionRetainDialog(@NonNull FragmentActivity activity) {
        super(activity);
    }


    @Override
    public void onClick(int id) {
        // Close and give-up share this branch, which dismisses without running callback.
        if(id==R.id.close_iv || id==R.id.giveup){
            trackEvent("放弃设置");
            b.a(1);
            trackEvent("关闭");
            dismiss();
        }else if(id == R.id.open){
                trackEvent("立即开启");
                // showAllPermissions is false only while the show count is below 2 and fixing
                // isn't finished; otherwise it is true. It is set before the list opens so
                // the list opened next sees the new value.
                if (SettingsUtils.getShowCount()<2&&!FixStateUtil.isFixed(Utils.getApp())) {
                    PermissionListActivity.showAllPermissions = false;
                }else{
                    PermissionListActivity.showAllPermissions = true;
                }
                // The list is requested with the flag true before dismissWithCallback, so the
                // callback runs after the list has been asked to open.
                PermissionUtil.openPermissionListWithFlag(getActivity(),true);
                dismissWithCallback();
        }
    }

    private void trackEvent(String opt){
    }

    public Runnable getCallback() {
        return callback;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onResume() {
        // The width of 310 dp is converted to pixels for the device density, and the size is
        // applied again on every resume before super.onResume.
        setSize(SizeUtils.dp2px(310),-2);
        super.onResume();
    }

    /**
     * Runs the callback, if one is set, before dismissing, so it executes while the dialog is
     * still attached.
     */
    private void dismissWithCallback(){
        if(callback!=null){
            callback.run();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_retain;
    }

    @Override
    public void initView(View view) {
        setGravity(Gravity.NO_GRAVITY);
        bindClick(R.id.close_iv);
        bindClick(R.id.open);
        bindClick(R.id.giveup);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
