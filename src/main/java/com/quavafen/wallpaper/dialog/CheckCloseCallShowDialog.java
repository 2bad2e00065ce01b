/*
 * Non-cancelable full-screen dialog with cancel and confirm buttons. The static show stores the
 * caller's listener, builds an instance bound to the activity and adds it under the tag
 * "check_close_callshow". Each button calls the matching listener method and then dismisses.
 */
package com.quavafen.wallpaper.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quavafen.wallpaper.R;

public class CheckCloseCallShowDialog extends BaseDialog2 {

    /**
     * Static, so it is shared by every instance, replaced by each show call and kept after
     * dismissal.
     */
    private static CloseCallShowListener listener;

    public CheckCloseCallShowDialog() {
        super();
    }

    public CheckCloseCallShowDialog(FragmentActivity activity) {
        super(activity);
    }

    public static void show(FragmentActivity activity, CloseCallShowListener closeListener) {
        listener = closeListener;

        final CheckCloseCallShowDialog dialog = new CheckCloseCallShowDialog(activity);
        // Back presses and outside taps cannot close the dialog, so it ends only through one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.show("check_close_callshow");
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == R.id.btn_sure) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_close_callshow;
    }

    @Override
    public void initViews(View v) {
        setClickListenerById(R.id.btn_cancel);
        setClickListenerById(R.id.btn_sure);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, and onCreate comes before that in the
        // fragment lifecycle.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    public interface CloseCallShowListener {
        /**
         * 确定
         */
        void onConfirm();

        /**
         * cancel
         */
        void onCancel();
    }
}
