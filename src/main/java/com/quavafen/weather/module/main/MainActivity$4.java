package com.quavafen.weather.module.main;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.weather.module.main.dialog.MainDialogListener;

/**
 * Dialog listener. Confirm routes back to the main page, and cancel stops the dialog from showing
 * again.
 */
class MainActivity$4 implements MainDialogListener {
    final MainActivity activity;

    MainActivity$4(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onConfirm() {
        // A tabId of 0 also matches any fragment lacking "key_tab_id" in selectTabById.
        ARouter.getInstance().build("/main/MainPage").withInt("tabId", 0).navigation();
    }

    @Override
    public void onCancel() {
        this.activity.showDialog = false;
    }
}
