/*
 * Routed screen that hosts a CountdownDialog. ARouter injects countdownTime in onCreate, and the
 * dialog is built and shown at once. The activity finishes when the dialog goes away, unless
 * confirm was pressed; in that case an ad is loaded and the ad's close or failure callbacks finish
 * the activity instead. The finishOnDismiss flag chooses between these two paths.
 */
package com.quavafen.weather.module.dialog.countdown;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;

@Route( path = "/main/Dialog/ShowCountdownDialogActivity")
public class ShowCountdownDialogActivity extends AppCompatActivity {

    private CountdownDialog countdownDialog;
    private AdController adLoader = null;

    @Autowired
    long countdownTime;

    /**
     * True except during a confirm-triggered dismiss; onDismiss reads it and then resets it to
     * true.
     */
    private boolean finishOnDismiss = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built, because countdownTime is passed by value to its
        // constructor.
        ARouter.getInstance().inject(this);

        setContentView(R.layout.activity_show_countdown_dialog);

        countdownDialog = new CountdownDialog(this, countdownTime, new CountdownDialog.CountdownListener(){

            @Override
            public void onConfirm() {
                showAd();
                // Cleared before dismiss, because CountdownDialog.dismiss calls onDismiss
                // synchronously; onDismiss then skips finish() and the activity stays alive for
                // the ad.
                finishOnDismiss = false;
                countdownDialog.dismiss();
            }

            @Override
            public void onDismiss() {
                if( finishOnDismiss ){
                    finish();
                }
                finishOnDismiss = true;
            }
        });
        countdownDialog.show();
    }

    private void showAd() {
        // The controller is created once and reused; later calls only load again.
        if (adLoader == null) {
            AdContainerConfig adContainerConfig = new AdContainerConfig();
            adLoader = new AdController(this, "14", adContainerConfig, new AdListener() {

                @Override
                public void onAdLoaded() {
                    // Shown as soon as loading succeeds; the close, show-failure and load-failure
                    // callbacks below each finish the activity.
                    adLoader.show();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }

                @Override
                public void onAdShowFailed() {
                    finish();
                }

                @Override
                public void onAdFailed(String string) {
                    ShowCountdownDialogActivity.this.finish();

                }

                @Override
                public void onAdShowed() {

                }

                @Override public void onVideoFinish() {
                    super.onVideoFinish();

                }

                @Override public void onRewardFinish() {
                    super.onRewardFinish();
                }
            });
        }
        adLoader.load();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, and onBackPressed is empty, so back never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here also fires the listener's onDismiss, which calls finish() when
        // finishOnDismiss is true.
        if( countdownDialog != null && countdownDialog.isShowing() ){
            countdownDialog.dismiss();
        }
    }
}
