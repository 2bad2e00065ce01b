/*
 * Full-screen prompt opened through an ARouter path that either closes or opens the main page on
 * tab 3. Transition animations are disabled on open and on finish, and the back key is swallowed,
 * so only its two buttons dismiss it.
 */
package com.quavafen.weather.module.dialog.withdraw;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.weather.R;

@Route(path = "/main/Dialog/MineWithdrawDialogActivity")
public class MineWithdrawDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_mine_withdraw_dialog);

        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.tv_btn).setOnClickListener(this::onGoToMainClicked);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onGoToMainClicked(View view) {
        // Finishing after navigating keeps this prompt off the back stack.
        ARouter.getInstance().build("/main/MainPage").withInt("tabId", 3).navigation();
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Empty so a back action never finishes the activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key-down keeps it from reaching the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the closing animation is replaced by none.
        overridePendingTransition(0, 0);
    }
}
