/*
 * Non-cancelable dialog saying some permissions must be turned on by hand, with the constructor's
 * message inserted into the text. Open starts FixToolActivity in this app's package with onekey
 * set to false, and close just closes. Both paths end in dismissWithCallback, which runs callback
 * first when one is set.
 */
package com.test.rommatch.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.quavafen.stepaward.business.dialog.BaseDialog;
import com.test.rommatch.R;

public class PermissionStrongDialog extends BaseDialog {
    /**
     * Unlike in PermissionRetainDialog, show never fills this; only a setCallback call on the
     * instance does.
     */
    private Runnable callback;

    private String message;

    public static void show(FragmentActivity activity,String message) {
        PermissionStrongDialog dialog = new PermissionStrongDialog(activity,message);
        dialog.setCancelable(false);
        dialog.show("check_close_callshow");
    }
    public PermissionStrongDialog(@NonNull FragmentActivity activity,String message) {
        super(activity);
        this.message = message;
    }

    @Override
    public void onClick(int id) {
        if(id==R.id.close_iv || id==R.id.giveup){
            trackEvent("关闭");
            dismissWithCallback();
        }else if(id == R.id.open){
            trackEvent("去开启");
            Intent intent = new Intent();
            // The component pairs this app's own package with a fixed class name, so the activity
            // must be declared in this same app for startActivity to resolve it.
            intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.quavafen.wallpaper.activity.FixToolActivity"));
            intent.putExtra("onekey",false);
            startActivity(intent);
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
        setSize(SizeUtils.dp2px(310),-2);
        super.onResume();
    }

    private void dismissWithCallback(){
        if(callback!=null){
            callback.run();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_strong;
    }

    @Override
    public void initView(View view) {
        setGravity(Gravity.NO_GRAVITY);
        bindClick(R.id.close_iv);
        bindClick(R.id.open);
        TextView msg =(TextView) findView(R.id.tv_message);
        // message fills the %s placeholder; a null message is formatted as the text "null".
        msg.setText(String.format(" 为了保证%s正常使用\n部分权限需手动开启", message));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
