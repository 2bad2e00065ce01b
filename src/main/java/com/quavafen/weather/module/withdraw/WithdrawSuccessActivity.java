/*
 * Withdraw success screen that shows a web page in a WithDrawWebView and acts as its
 * WithdrawCallback. Amount, order number and time arrive as route extras injected into the fields
 * below, and are overwritten when the page reports a success. The page reads them back as JSON
 * through getSuccessParams. Requests to log in or open the sign page route to other screens, and
 * the sign page request also closes this one.
 */
package com.quavafen.weather.module.withdraw;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ：领取成功页面
 */
@Route(path = "/withdraw/success")
public class WithdrawSuccessActivity extends BaseActivity implements WithdrawCallback {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private WithDrawWebView webView;
    /**
     * Filled by the injector from the extras "amount", "orderNo" and "time". The detail screen
     * sends the amount already converted to a string.
     */
    @Autowired
    String amount;
    @Autowired
    String orderNo;
    @Autowired
    long time;

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_success;
    }

    @Override
    protected void initView() {
        webView = (WithDrawWebView) findViewById(R.id.with_draw_webview);
        webView.enablePullToRefresh(false);
        webView.initWebViewInterface(this);
        // The bridge is attached before loading, so the loaded page can call back into this
        // activity.
        webView.loadWebUrl(AgreementLoader.buildUrl("scenead_frontend_service/common?funid=6&appid=1"), true);
        tvTitle.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after destroy so that later forwarded calls are skipped.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onWithdrawSuccess(float amount, String orderNo, long time) {
        // Overwrites the injected values, so a later getSuccessParams reports the page's own
        // figures, e.g. 8.0f stored as "8.0".
        this.amount = String.valueOf(amount);
        this.orderNo = orderNo;
        this.time = time;

    }

    @Override
    public void login() {
        // Login is opened by route path, and nothing here waits for its result.
        ARouter.getInstance().build("/account/login").navigation();
    }

    @Override
    public String getSuccessParams() {
        // Example: amount "12.5", orderNo "A1" and time 1000 give
        // {"amount":"12.5","orderNo":"A1","time":1000}. A null amount becomes the text "null"
        // through String.valueOf. A null orderNo leaves its key out, because JSONObject.put
        // removes the mapping for null.
        JSONObject params = new JSONObject();
        try {
            params.put("amount", String.valueOf(amount));
            params.put("orderNo", orderNo);
            params.put("time", time);
        } catch (JSONException e) {
            // Any failure is logged, and the parameters added so far are still returned.
            e.printStackTrace();
        }
        return params.toString();
    }

    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }

    /**
     * Phone requests from the page are ignored on this screen.
     */
    @Override
    public void dialPhone(String phone) {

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

    @Override
    public void close() {
        finish();
    }

    @Override
    public void openSignPage() {
        EventTracker.track("", "");
        // Opens the main page with tabId 0, then finishes this screen so it is not left on the
        // back stack.
        ARouter.getInstance().build("/main/MainPage")
                .withInt("tabId", 0)
                .navigation();
        finish();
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
