/*
 * Shows a non-cancelable full-screen tips dialog with a close button and a start button, and
 * reports both clicks through an AccessCallback. show stores the callback in a static field before
 * building the dialog, so clicks reach whichever callback the most recent show call supplied.
 */
package com.test.rommatch.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quavafen.stepaward.business.dialog.BaseDialog;
import com.test.rommatch.R;

public class PermissionAccessDialog extends BaseDialog {

    /**
     * Static, so it outlives any single dialog and is overwritten by each show; onClick needs it
     * to be set before a click arrives.
     */
    private static AccessCallback callback;
    public interface AccessCallback{
        void onCloseClick();
        void onStartClick();
    }
    public static void show(FragmentActivity activity, AccessCallback onGiveUpClick) {
        callback =onGiveUpClick;
        PermissionAccessDialog dialog = new PermissionAccessDialog(activity);
        dialog.setCancelable(false);
        dialog.show("check_close_callshow");
    }

    public PermissionAccessDialog(@NonNull FragmentActivity activity) {
        super(activity);
    }


    @Override
    public void onClick(int id) {
        // Close runs the callback and dismisses at once. Start runs the callback and dismisses 600
        // ms later through a Handler on the current thread's looper.
        if(id==R.id.close_iv){
            callback.onCloseClick();
            dismiss();
        }else if(id == R.id.start_permission_btn){
            callback.onStartClick();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            },600);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_tips;
    }

    @Override
    public void initView(View view) {
        setGravity(-1);
        bindClick(R.id.close_iv);
        bindClick(R.id.start_permission_btn);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.FullScreenDialog);
    }
}
