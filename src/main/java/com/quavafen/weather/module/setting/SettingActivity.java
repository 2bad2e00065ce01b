/*
 * Settings activity reached through the /main/SettingPage route. initView sets the title and
 * creates a SettingMinePresenter with this activity as its view. It also seeds the call-show, lock
 * and float window switches from their stored settings. onClick handles each row by id and keeps
 * each switch, its stored setting and any side effect in step. Turning the float window on without
 * permission opens FloatPermissionDialog; onResume finishes that flow when the user returns with
 * permission granted. Logout goes through the presenter, which answers through showToast or
 * onLogoutSuccess.
 */
package com.quavafen.weather.module.setting;

import android.app.AlertDialog;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.quavafen.stepaward.base.statusbar.StatusBarHelper;
import com.quavafen.stepaward.business.account.AccountManager;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.debug.DebugConfig;
import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.stepaward.business.utils.ToastUtil;
import com.quavafen.wallpaper.dialog.CheckCloseCallShowDialog;
import com.quavafen.wallpaper.utils.SettingStore;
import com.quavafen.wallpaper.utils.RingtoneUtils;
import com.quavafen.weather.R;
import com.quavafen.weather.module.floatwindow.FloatWindowManager;
import com.quavafen.weather.module.main.dialog.DeleteCalendarDialog;
import com.quavafen.weather.module.mineSetting.SettingMinePresenter;
import com.quavafen.weather.module.weather.dialog.FloatPermissionDialog;
import com.xmiles.sceneadsdk.core.AdHelper;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/SettingPage")
public class SettingActivity extends BaseActivity implements SettingView {

    /**
     * Created in initView with this activity as both context and view; onDestroy forwards to it.
     */
    private SettingMinePresenter presenter;
    @BindView(R.id.tv_wechat_login)
    TextView tvWechatLogin;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.activity_setting_debug_info)
    RelativeLayout mActivitySettingDebugInfo;
    @BindView(R.id.activity_setting_outside_ad)
    RelativeLayout mActivitySettingOutsideAd;
    @BindView(R.id.activity_setting_eye)
    RelativeLayout mActivitySettingEye;
    @BindView(R.id.switch_call)
    Switch switchCall;
    @BindView(R.id.switch_lock)
    Switch switchLock;
    @BindView(R.id.switch_float_window)
    Switch switchFloatWindow;
    /**
     * Assigned only when the float window is switched on without permission. onResume takes a
     * still-showing dialog as the sign that the user may be returning from granting it.
     */
    private FloatPermissionDialog overlayPermissionDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        StatusBarHelper.setLightStatusBar(this, false);
        mTvTitle.setText(getText(R.string.setting_center));
        presenter = new SettingMinePresenter(this, this);
        if (DebugConfig.isDebug()) {
            mActivitySettingDebugInfo.setVisibility(View.VISIBLE);
        }
        // Each switch starts from its stored value, so the screen matches the saved settings on
        // open.
        switchCall.setChecked(SettingsUtils.isCallShowEnabled());
        switchLock.setChecked(SettingStore.isLockEnabled());
        switchFloatWindow.setChecked(FloatWindowManager.INSTANCE.isSwitchEnabled());
        // When AppFlag is enabled, the lock and call-show rows are hidden rather than removed, so
        // their switches are still bound.
        if (AppFlag.isEnabled()) {
            findViewById(R.id.activity_setting_lock).setVisibility(View.GONE);
            findViewById(R.id.activity_setting_call).setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isTitleBarHidden() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume so a login or logout done elsewhere is reflected.
        if (AccountManager.isLoggedIn(getApplicationContext())) {
            tvWechatLogin.setText("");
        } else {
            tvWechatLogin.setText("");
        }
        if (overlayPermissionDialog != null && overlayPermissionDialog.isShowing()) {
            ToastUtil.cancel();
            // Either check is enough. Settings.canDrawOverlays exists only from API 23, hence the
            // SDK guard before calling it.
            if (PermissionChecker2.hasFloatWindowPermission(getApplicationContext()) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this))) {
                // Granted: the switch, stored flag and window are brought into step and the dialog
                // is closed. Example: the user enables the overlay in system settings and comes
                // back; the switch becomes checked and the window is shown.
                switchFloatWindow.setChecked(true);
                ToastUtils.showShort("");
                overlayPermissionDialog.dismiss();
                FloatWindowManager.INSTANCE.setSwitchEnabled(true);
                FloatWindowManager.INSTANCE.showFloatWindow(this);
                // JSONObject.put declares JSONException, so a tracking failure is caught here and
                // does not undo the enable above.
                try {
                    JSONObject params = new JSONObject();
                    params.put("my_tab_state", "");
                    params.put("isopen_switch", "");
                    EventTracker.track("", params);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            } else {
                // Still not granted: the dialog stays open and only a toast is shown, so the next
                // resume checks again.
                ToastUtils.showShort("");
            }
        }

    }

    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }

    /**
     * Branches are else-if on distinct ids, so exactly one runs, or none for an unlisted view.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.activity_setting_feedback) {
            String url = AgreementLoader.buildUrl("scenead_frontend_service/common?funid=11&appid=1");
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", getString(R.string.setting_feedback))
                    .withString("html", url).navigation();
            EventTracker.track("", "");

        } else if (viewId == R.id.activity_setting_question) {
            String url = AgreementLoader.buildUrl("scenead_frontend_service/common?funid=10&appid=1");
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", getString(R.string.setting_question))
                    .withString("html", url).navigation();
            EventTracker.track("", "");
        } else if (viewId == R.id.activity_setting_about_us) {
            ARouter.getInstance().build("/main/AboutusPage").navigation();
            EventTracker.track("", "");

        } else if (viewId == R.id.activity_setting_debug_info) {
            ARouter.getInstance().build("/debug/settingInfoPage").navigation();
        } else if (viewId == R.id.activity_wechat_login) {
            // Logged in: confirm first, then presenter.logout, whose result returns through
            // onLogoutSuccess or showToast. Not logged in: open the login route.
            if (AccountManager.isLoggedIn(getApplicationContext())) {
                new AlertDialog.Builder(this).setMessage("")
                        .setPositiveButton("", (dialog, which) -> {
                            dialog.cancel();
                            presenter.logout();
                        })
                        .setNegativeButton("", (dialog, which) -> {
                            dialog.cancel();
                        })
                        .create().show();
            } else {
                ARouter.getInstance().build("/account/login").navigation();
            }
        } else if (viewId == R.id.activity_calendar_question) {
            new DeleteCalendarDialog(this).show();
        } else if (viewId == R.id.activity_setting_call) {
            // Turning call-show off needs a confirmation dialog; turning it on needs the contact
            // ringtone permission. In both cases the switch changes only after confirm or grant.
            if (switchCall.isChecked()) {
                CheckCloseCallShowDialog.show(this, new CheckCloseCallShowDialog.CloseCallShowListener() {
                    @Override
                    public void onConfirm() {
                        switchCall.setChecked(false);
                        SettingsUtils.setCallShowEnabled(false);
                        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        //ignore
                    }
                });
            } else {
                RingtoneUtils.requestContactRingtonePermission(this, this::onCallPermissionResult);
            }
        } else if (viewId == R.id.activity_setting_lock) {
            // The switch, the stored setting and the ad SDK's lock screen state all get the same
            // inverted value. Example: locked is true, so all three become false.
            boolean locked = switchLock.isChecked();
            switchLock.setChecked(!locked);
            SettingStore.setLockEnabled(!locked);
            AdHelper.updateLockScreenState(!locked);
        } else if (viewId == R.id.activity_setting_float_window) {
            boolean check = switchFloatWindow.isChecked();
            // Turning off needs no permission; turning on needs it. Example: check is false and
            // there is no permission, so the dialog opens and the switch stays off. Check is true,
            // so the switch goes off and the window is dismissed.
            if (check || PermissionChecker2.hasFloatWindowPermission(getApplicationContext())) {
                switchFloatWindow.setChecked(!check);
                FloatWindowManager.INSTANCE.setSwitchEnabled(!check);
                if (check) {
                    FloatWindowManager.INSTANCE.dismiss();
                } else {
                    FloatWindowManager.INSTANCE.showFloatWindow(this);
                }
                try {
                    JSONObject params = new JSONObject();
                    params.put("my_tab_state", "");
                    // The tracked value is chosen from the state before the toggle.
                    params.put("isopen_switch", check ? "" : "");
                    EventTracker.track("", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                overlayPermissionDialog = new FloatPermissionDialog(this);
                overlayPermissionDialog.show();
            }
        }
    }

    /**
     * Only a grant stores the setting and checks the switch; a denial leaves both off and only
     * shows a toast.
     */
    private void onCallPermissionResult(boolean granted) {
        if (granted) {
            SettingsUtils.setCallShowEnabled(true);
            switchCall.setChecked(true);
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLogoutSuccess() {
        Toast.makeText(this, "取消绑定成功", Toast.LENGTH_SHORT).show();
        tvWechatLogin.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the activity's destruction to the presenter's lifecycle hook.
        presenter.onDestroy();
    }
}
