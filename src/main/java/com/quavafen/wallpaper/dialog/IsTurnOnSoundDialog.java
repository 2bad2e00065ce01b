/*
 * Three-choice dialog offering on, off and cancel, using the full-screen style. The listener is
 * passed through an instance setter but stored in a static field. Each option calls its listener
 * method and then dismisses.
 */
package com.quavafen.wallpaper.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quavafen.wallpaper.R;

/**
 * desc   : 是否打开声音弹窗
 */
public class IsTurnOnSoundDialog extends BaseDialog2 {

    private static TurnOnSoundListener listener;

    public IsTurnOnSoundDialog() {
        super();
    }

    public IsTurnOnSoundDialog(FragmentActivity activity) {
        super(activity);
    }

    public void setListener(TurnOnSoundListener turnOnListener) {
        // This writes the static field through the instance, so setting it on one dialog changes
        // it for all. If no listener is set, a tap only dismisses.
        this.listener = turnOnListener;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.tv_on) {
            if (listener != null) {
                listener.onTurnOn();
            }
            dismiss();
        } else if (id == R.id.tv_off) {
            if (listener != null) {
                listener.onTurnOff();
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
        return R.layout.dialog_is_turn_on_sound;
    }

    @Override
    public void initViews(View v) {
        setClickListenerById(R.id.tv_on);
        setClickListenerById(R.id.tv_off);
        setClickListenerById(R.id.btn_cancel);
    }

    public interface TurnOnSoundListener {
        /**
         * 打开
         */
        void onTurnOn();

        /**
         * 关闭
         */
        void onTurnOff();

        /**
         * 取消
         */
        void onCancel();
    }
}
