/*
 * Confirm/cancel dialog whose factory stores the listener in a static field and returns an
 * instance bound to the activity. The caller then shows it with show(tag). Each button calls
 * onConfirm or onCancel and then dismisses, and clicks on any other id are ignored.
 */
package com.quavafen.wallpaper.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quavafen.wallpaper.R;

public class IsSetThemeDialog extends BaseDialog2 {

    /**
     * Shared by all instances and overwritten by every newInstance call.
     */
    private static SetThemeListener listener;

    /**
     * Nothing here makes the dialog non-cancelable, so a back press closes it without calling
     * either listener method.
     */
    public static IsSetThemeDialog newInstance(FragmentActivity activity, SetThemeListener setThemeListener) {
        listener = setThemeListener;
        return new IsSetThemeDialog(activity);
    }

    public IsSetThemeDialog() {
        super();
    }

    public IsSetThemeDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_sure) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (id == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_is_set_theme;
    }

    @Override
    public void initViews(View v) {
        setClickListenerById(R.id.btn_sure);
        setClickListenerById(R.id.btn_cancel);
    }

    public interface SetThemeListener {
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
