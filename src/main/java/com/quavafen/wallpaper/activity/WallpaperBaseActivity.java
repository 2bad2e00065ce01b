/*
 * Base activity for the wallpaper screens. It adds Umeng page-session reporting, a cap on the
 * system font scale, and a single loading dialog that is replaced on each show and dropped on
 * destroy.
 */
package com.quavafen.wallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import butterknife.Unbinder;

import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.activity.BaseSimpleActivity;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.wallpaper.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class WallpaperBaseActivity<T extends BasePresenter> extends BaseSimpleActivity<T> {
    private Unbinder unbinder;

    private LoadingDialog loadingDialog;

    @Override
    public void onResume() {
        super.onResume();

        // Umeng pairs this call with the one in onPause to measure the time spent on each page.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Closes any loading dialog before teardown, right away on the main thread.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideDialog();
        }
        loadingDialog = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        //禁止修改字体大小
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();

        if (res.getConfiguration().fontScale > 1) {
            config.fontScale = (float) 1.15;
        }
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void showDefaultLoading() {
        showLoading(null);
    }

    private void hideLoadingDialog() {
        loadingDialog.hideDialog();
    }

    /**
     * Only one dialog is kept: a dialog that is still showing is hidden before a new,
     * non-cancelable one takes the field.
     */
    public void showLoading(String content) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideDialog();
        }
        loadingDialog = new LoadingDialog(this, content, false);
        loadingDialog.showDialog();
    }

    /**
     * Works like showLoading, but the caller chooses whether the user can cancel the dialog.
     */
    public void showLoadingDialog(String content, boolean cancelable) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideDialog();
        }
        loadingDialog = new LoadingDialog(this, content, cancelable);
        loadingDialog.showDialog();
    }

    public void dismissLoadingDelayed() {
        HandlerUtils.postDelayed(() -> dismissLoading(), 100L);
    }

    /**
     * Acts only on a dialog that is still showing and then clears the field, so the next
     * showLoading creates a new dialog.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                HandlerUtils.runInMainThread(() -> hideLoadingDialog());
                loadingDialog = null;
            }
        }
    }

    public String getActivityName() {
        return getClass().getSimpleName();
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }
}
