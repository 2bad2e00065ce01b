package com.quavafen.weather.module.main;

import com.quavafen.stepaward.business.scene.SceneRouter;
import com.quavafen.weather.module.main.dialog.MainDialogListener;

/**
 * Dialog listener. Confirm opens a scene page, and cancel stops the dialog from showing again.
 */
class MainActivity$3 implements MainDialogListener {
    final MainActivity activity;

    MainActivity$3(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onConfirm() {
        SceneRouter.openUrl(this.activity.getApplicationContext(), "scenead_frontend_service/common?funid=44&appid=1&sa_page_enter=%E9%80%80%E5%87%BA%E5%BC%B9%E7%AA%97");
    }

    @Override
    public void onCancel() {
        // Cancel only clears the flag and opens nothing.
        this.activity.showDialog = false;
    }
}
