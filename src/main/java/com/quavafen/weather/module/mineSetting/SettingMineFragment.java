/*
 * Settings page shown as a fragment. It creates a SettingMinePresenter and refreshes the login row
 * each time it resumes. It shows the debug row only in debug builds, and sends taps on its rows
 * through ARouter to web pages, the about page, the debug page or the login route. Taps reach
 * onClick through SettingMineFragment_ViewBinding, which also fills the view fields, so those
 * fields hold views only between binding and unbind. Logout starts at the confirm dialog, which
 * calls SettingMinePresenter.logout; the presenter later answers through showToast or
 * onLogoutSuccess.
 */
package com.quavafen.weather.module.mineSetting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.account.AccountManager;
import com.quavafen.stepaward.business.constants.WebUrls;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.debug.DebugConfig;
import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.utils.statusbar.StatusBarUtils;

public class SettingMineFragment extends BaseSimpleFragment implements MineSettingView {

    @BindView(R.id.tv_wechat_login)
    TextView mTvWechatLogin;
    @BindView(R.id.fade_status_bar)
    View mFadeStatusBar;
    @BindView(R.id.activity_setting_debug_info)
    RelativeLayout mActivitySettingDebugInfo;

    /**
     * The base class keeps this as presenter. onClick casts it back to SettingMinePresenter, so
     * creation goes through the typed factory below.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createSettingPresenter();
    }

    /**
     * Protected so a subclass can supply its own presenter; the SettingMinePresenter return type
     * keeps the cast in onClick valid.
     */
    protected SettingMinePresenter createSettingPresenter() {
        return new SettingMinePresenter(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout finished on another screen is reflected here
        // without a manual refresh.
        if (AccountManager.isLoggedIn(getContext())) {
            mTvWechatLogin.setText("");
        } else {
            mTvWechatLogin.setText("");
        }
    }

    @Override
    public void initData() {

        // Sizes the placeholder view under the status bar and applies the status bar style; both
        // act on the hosting activity.
        StatusBarUtils.adjustFadeStatusBar(getActivity(), mFadeStatusBar);
        StatusBarUtils.applyStatusBarStyle(getActivity());

        // The debug row is only made visible in debug builds; otherwise it keeps the visibility
        // the layout gives it.
        if (DebugConfig.isDebug()) {
            mActivitySettingDebugInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageHidden() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_mine;
    }

    @Override
    public boolean useLazyLoad() {
        return false;
    }
    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onNetworkChanged() {

    }
    @Override
    public void onLazyLoad() {

    }

    /**
     * Each branch is a separate if, but the ids are distinct, so at most one branch runs per tap.
     * The listed ids must match the ones SettingMineFragment_ViewBinding attaches listeners to,
     * since that binding is what calls this method.
     */
    @OnClick({R.id.activity_setting_feedback, R.id.activity_setting_about_us, R.id.activity_setting_debug_info,
            R.id.activity_setting_private_protocol, R.id.activity_setting_user_protocol, R.id.activity_wechat_login})
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.activity_setting_feedback) {
            // AgreementLoader.buildUrl expands the relative service path to a full URL, which then
            // opens in the shared web page route under the feedback title.
            String urlFeedBack = AgreementLoader.buildUrl("scenead_frontend_service/common?funid=11&appid=1");
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", getString(R.string.setting_feedback))
                    .withString("html", urlFeedBack).navigation();
            EventTracker.track("", "");

        }

        if (viewId == R.id.activity_setting_about_us) {
            ARouter.getInstance().build("/main/AboutusPage").navigation();
            EventTracker.track("", "");

        }
        if (viewId == R.id.activity_setting_debug_info) {
            ARouter.getInstance().build("/debug/settingInfoPage").navigation();
        }

        if (viewId == R.id.activity_setting_private_protocol) {
            // The privacy and user agreement pages share the web route and differ only in the
            // title and the WebUrls constant passed to buildUrl.
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", String.format("", getString(R.string.app_name)))
                    .withString("html", AgreementLoader.buildUrl(WebUrls.PRIVACY_POLICY)).navigation();
        }

        if (viewId == R.id.activity_setting_user_protocol) {
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", String.format("《%s用户协议》", getString(R.string.app_name)))
                    .withString("html", AgreementLoader.buildUrl(WebUrls.USER_AGREEMENT)).navigation();
        }
        if (viewId == R.id.activity_wechat_login) {
            // When logged in, the user confirms before logging out; otherwise the tap opens the
            // login route instead.
            if (AccountManager.isLoggedIn(getContext())) {
                new AlertDialog.Builder(getContext()).setMessage("")
                        .setPositiveButton("", (dialog, which) -> {
                            dialog.cancel();
                            // If no presenter exists, confirming closes the dialog and nothing
                            // else happens.
                            if (presenter != null) {
                                ((SettingMinePresenter) presenter).logout();
                            }
                        })
                        .setNegativeButton("", (dialog, which) -> {
                            dialog.cancel();
                        })
                        .create().show();
            } else {
                ARouter.getInstance().build("/account/login").navigation();
            }
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLogoutSuccess() {
        // The presenter calls this only after the server accepts the logout and the token has been
        // saved.
        mTvWechatLogin.setText("");
    }
}
