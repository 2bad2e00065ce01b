/*
 * Dialog shown after a setup succeeds, with a close button and an ad slot filled by an
 * AdController. showDefault and showCancelable fill in defaults and pass on to showWithSource.
 * initViews starts the ad load; a loaded ad is shown and its group made visible, and clicking the
 * ad dismisses the dialog. In onDestroy the ad is released, and if enabled the missing permissions
 * are counted, with PermissionStrongDialog shown when any are missing.
 */
package com.quavafen.wallpaper.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.RingtoneUtils;
import com.test.rommatch.dialog.PermissionStrongDialog;
import com.test.rommatch.util.PermissionUtil;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdController;
import com.xmiles.sceneadsdk.core.AdContainerConfig;

import java.util.Map;

public class SuccessfulSetupDialog extends BaseDialog2 {

    private FrameLayout adContainer;
    private Group adGroup;

    private AdController adLoader;
    private String source;

    /**
     * Defaults to true, so an instance built through the no-arg constructor still runs the
     * permission follow-up, with a null permissionSource.
     */
    private boolean showPermissionDialog = true;
    private String permissionSource;

    public SuccessfulSetupDialog() {
        super();
    }

    public SuccessfulSetupDialog(FragmentActivity activity, boolean show, String source) {
        super(activity);
        this.showPermissionDialog = show;
        this.permissionSource = source;
    }


    public static void showDefault(FragmentActivity activity) {
        showCancelable(activity, true);
    }

    /**
     * The flag decides only whether the permission follow-up runs; showWithSource makes the dialog
     * non-cancelable either way.
     */
    public static void showCancelable(FragmentActivity activity, boolean show) {
        showWithSource(activity, show, "来电秀");
    }

    public static void showWithSource(FragmentActivity activity, boolean show, String source) {
        // Skips the transaction when the activity is gone or closing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        final SuccessfulSetupDialog dialog = new SuccessfulSetupDialog(activity, show, source);
        dialog.show(dialog.getDialogName());
        // The commit is asynchronous, so this runs before the dialog is built and still takes
        // effect.
        dialog.setCancelable(false);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.dialog_successfulsetup_close) {
            trackClick("关闭");
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_successfulsetup;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Leaves a 35dp margin on each side. For example, a 1080px screen at density 3 gives 1080
        // - 105*2 = 870px wide, with the height wrapping the content. This runs on every resume,
        // when the window exists.
        setDialogSize(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(35) * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Counts each permission whose state is false, plus one if a ringtone permission is required
     * but not held. For example, states {a: true, b: false, c: false} with the ringtone permission
     * missing give 3. This needs an attached context.
     */
    public int countUnauthorizedPermissions() {
        int count = 0;
        Map<Integer, Boolean> permission = PermissionUtil.getEnabledPermissionStates(getContext().getApplicationContext());
        for (Integer key : permission.keySet()) {
            if (permission != null && !permission.get(key)) {
                count++;
            }
        }
        if (PermissionUtil.isRingtonePermissionRequired()) {
            if (!RingtoneUtils.hasRingtonePermission(getContext().getApplicationContext())) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onDestroy() {
        // The ad is released before any permission dialog is opened.
        super.onDestroy();
        // 释放广告资源
        if (adLoader != null) {
            adLoader.destroy();
        }

        if (showPermissionDialog) {
            //处理权限处理
            int unauthorizedPermissions = countUnauthorizedPermissions();
            if (unauthorizedPermissions > 0) {
                // The permission dialog follows this one on every way out, including an ad click,
                // since all of them dismiss.
                PermissionStrongDialog.show(getActivity(), permissionSource);
            }
        }
    }

    private void trackClick(String msg) {
    }

    @Override
    public void initViews(View v) {
        // Transparent, so only the layout's own drawn background shows around the content.
        setDialogBackgroundColor(Color.TRANSPARENT);
        setClickListenerById(R.id.dialog_successfulsetup_close);

        adContainer = v.findViewById(R.id.dialog_successfulsetup_ad);
        adGroup = v.findViewById(R.id.dialog_successfulsetup_ad_group);
        loadAd();
    }

    private void setAdVisible(boolean visible) {
    }

    private void loadAd() {
        AdContainerConfig containerConfig = new AdContainerConfig();
        containerConfig.setAdContainer(adContainer);
        adLoader = new AdController(getActivity(), "759", containerConfig, new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is displayed only after a successful load, and its group becomes visible
                // at the same time.
                adLoader.show();
                adGroup.setVisibility(View.VISIBLE);
                setAdVisible(true);
            }

            @Override
            public void onAdFailed(String errorMsg) {
                super.onAdFailed(errorMsg);
                setAdVisible(false);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                SuccessfulSetupDialog.this.recordImpression();
            }

            @Override
            public void onAdClicked() {
                // Dismissing here leads to onDestroy, which releases the controller and may open
                // the permission dialog.
                dismiss();
                SuccessfulSetupDialog.this.onAdClosed();
                trackClick("点击广告");
            }
        });
        adLoader.load();
    }

    private void recordImpression() {

    }

    private void onAdClosed() {

    }
}
