/*
 * Withdraw detail screen that shows a web page in a WithDrawWebView and registers itself as that
 * page's WithdrawCallback, so script calls arriving through WithDrawWebInterface land here. A
 * success reported by the page opens the success screen with amount, order number and time. A
 * phone request opens the dialer. Container calls from the web layer are forwarded to the web
 * view, each behind a null check that covers calls before initView and after onDestroy.
 */
package com.quavafen.weather.module.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.permission.PermissionFixSession;
import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

/**
 * description ：提现详情
 */
@Route(path = "/withdraw/detail")
public class WithdrawDetailActivity extends BaseActivity implements WithdrawCallback {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private WithDrawWebView webView;

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_detail;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("");
        // The layout must hold a WithDrawWebView under this id, or the cast fails.
        webView = (WithDrawWebView) findViewById(R.id.with_draw_webview);
        webView.enablePullToRefresh(false);
        // The bridge is attached before the page is loaded, so the page loaded next can reach this
        // activity's callbacks.
        webView.initWebViewInterface(this);
        webView.loadWebUrl(AgreementLoader.buildUrl
                        ("scenead_frontend_service/common?funid=7&appid=1"),
                true);
    }


    @OnClick({R.id.img_back})
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

    private void startDial(String number) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number and places no call itself.
        intent.setData(Uri.parse("" + number));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after destroy so that later forwarded calls see null and do nothing.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onWithdrawSuccess(float amount, String orderNo, long time) {
        // The float is sent as a string, so 12.5f becomes "12.5". The success screen reads these
        // three extras under the same keys.
        ARouter.getInstance().build("/withdraw/success").withString("amount", String.valueOf(amount))
                .withString("orderNo", orderNo).withLong("time", time).navigation();

    }

    @Override
    public void login() {

    }

    @Override
    public String getSuccessParams() {
        // Returns null, so the page's getWithdrawSuccessParams call on this screen receives null.
        return null;
    }

    @Override
    public void dialPhone(String phone) {
        startDial(phone);
    }

    @Override
    public void showLoadingDialog() {
        if (webView != null) {
            webView.showLoadingDialog();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (webView != null) {
            webView.hideLoadingDialog();
        }
    }

    @Override
    public void showLoadingPage() {
        if (webView != null) {
            webView.showLoadingPage();
        }
    }

    @Override
    public void hideLoadingPage() {
        if (webView != null) {
            webView.hideLoadingPage();
        }
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        if (webView != null) {
            webView.enablePullToRefresh(enable);
        }
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {
        if (webView != null) {
            webView.enableOnResumeOnPause(enable);
        }
    }

    @Override
    public void enableOnBackPressed(boolean enable) {
        if (webView != null) {
            webView.enableOnBackPressed(enable);
        }
    }

    @Override
    public void pullToRefresh() {
        if (webView != null) {
            webView.pullToRefresh();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (webView != null) {
            webView.onRefreshComplete();
        }
    }

    /**
     * A close request from the page finishes this screen, the same as the back button.
     */
    @Override
    public void close() {
        finish();
    }

    @Override
    public void openSignPage() {
        // Started with the application context rather than this activity.
        PermissionFixSession.start(getApplicationContext(), "");
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void showRewardView(AdModuleExcitationBean component) {

    }

    @Override
    public void enableReloadWhenLogin(boolean enable) {
        if (webView != null) {
            webView.enableReloadWhenLogin(enable);
        }
    }

    @Override
    public void showExitRewardView(AdModuleExcitationBean adModuleExcitationBean) {
        
    }

    @Override
    public void updateTipStatus(int status) {

    }

    @Override
    public Activity getActivity() {
        // The activity itself is handed to the web layer as its host.
        return this;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    public ViewGroup getNativeAdGroup() {
        return null;
    }
}
