/*
 * Shows a startup ad view and holds back the sign-in dialog and other main-page dialogs while it
 * is visible. StartupView is registered as a lifecycle observer and gets this page as its finish
 * callback. onFinishLaunch re-enables the dialogs and closes the page.
 */
package com.quavafen.weather.module.lauch;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.utils.AdConfig;
import com.quavafen.weather.R;
import com.quavafen.weather.module.dialog.sign.SignDialogManager;
import com.quavafen.weather.module.main.bean.MainPageOtherDialogDismissEvent;
import com.quavafen.weather.module.main.view.FinishLaunchCallback;
import com.quavafen.weather.module.main.view.StartupView;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动页广告页面 业务逻辑页面
 */
@Route(path = "/launch/LaunchAdActivity")
public class LaunchAdActivity extends AppCompatActivity implements FinishLaunchCallback {

    @BindView(R.id.startupview)
    StartupView mStartupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_launch_ad);
        // Binding must follow setContentView so that mStartupView exists before the callback and
        // observer lines use it.
        ButterKnife.bind(this);

        mStartupView.setOnFinishLaunchCallback(this);
        getLifecycle().addObserver(mStartupView);


        SignDialogManager.getInstance(getApplicationContext()).setCanShow(false);
        // Posted sticky so that a subscriber registering later still receives the latest value.
        // onFinishLaunch posts true to replace it.
        EventBus.getDefault().postSticky(new MainPageOtherDialogDismissEvent(false));

    }

    /**
     * Left empty so the back key cannot leave the ad page before onFinishLaunch runs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onFinishLaunch() {
        // Clears the shared flag, sets the sign dialog back to showable and posts the opposite
        // dismiss event to what onCreate posted, in that order, before closing.
        AdConfig.isLaunchAdShowing = false;
        SignDialogManager.getInstance(getApplicationContext()).setCanShow(true);
        EventBus.getDefault().postSticky(new MainPageOtherDialogDismissEvent(true));
        finish();
    }
}
