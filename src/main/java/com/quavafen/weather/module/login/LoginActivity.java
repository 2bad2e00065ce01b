/*
 * Login page that binds a WeChat account. It shows a protocol line with clickable links to the
 * user agreement and the privacy policy, fetches the WeChat profile through UMShareAPI and hands
 * it to LoginPresenter. Results arrive through the LoginView methods: success returns RESULT_OK
 * and closes the page, and a device choice opens SelectDeviceActivity for a result. A RESULT_OK
 * from that page also closes this one with RESULT_OK.
 */
package com.quavafen.weather.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.constants.WebUrls;
import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.weather.R;
import com.quavafen.weather.module.login.view.LoginView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xmiles.sceneadsdk.utils.statusbar.StatusBarHelper;

import java.util.Map;

@Route(path = "/account/login")
public class LoginActivity extends BaseActivity implements LoginView {

    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Created in initView and released in onDestroy.
     */
    private LoginPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }

    @Override
    protected void initView() {
        mTvTitle.setText("登录绑定微信");
        presenter = new LoginPresenter(this,this);
        View view = findViewById(R.id.fade_status_bar);
        if(view != null){
            StatusBarHelper.initFakeStatusBar(this, view);
            StatusBarHelper.applyStatusBarStyle(this);
        }

        String appName = getString(R.string.app_name);


        String yhxy = appName + "用户协议";
        String yszc = appName + "隐私政策";

        // Span offsets are tied to this format. The prefix before the first name, including the
        // opening bracket, is 14 characters long. The second span skips the three characters
        // between the names and stops before the final bracket. With a two-character app name each
        // name is 6 characters, so the spans are 14..20 and 23..29 in a 30-character text.
        // Changing the wording means recomputing these numbers.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format("点击登录即表示已阅读并同意《%s》与《%s》", yhxy, yszc));

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                // Opens the common web page route with a bracketed title and the user agreement
                // URL, then reports the click to Sensors analytics.
                ARouter.getInstance()
                        .build("/web/CommonWebViewPage")
                        .withString("title", String.format("《%s用户协议》", appName))
                        .withString("html", AgreementLoader.buildUrl(WebUrls.USER_AGREEMENT))
                        .navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Both links are drawn in the same blue with no underline or shadow, overriding
                // the default link look.
                ds.setColor(Color.parseColor("#227FCD"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 14, yhxy.length() + 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                ARouter.getInstance()
                        .build("/web/CommonWebViewPage")
                        .withString("title", String.format("《%s隐私政策》", appName))
                        .withString("html", AgreementLoader.buildUrl(WebUrls.PRIVACY_POLICY))
                        .navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#227FCD"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, yhxy.length() + 14 + 3, spannableStringBuilder.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        tvProtocol.setText(spannableStringBuilder);
        // Without LinkMovementMethod, taps on ClickableSpan text are not delivered to onClick.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginSuccess() {
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the opener that login completed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showInviteResponse(LoginResultBean.CheckInviteResponse response) {

    }

    /**
     * Passes the account choice to the selection screen; its RESULT_OK closes this page.
     */
    @Override
    public void showDeviceSelection(SelectDeviceBean selectDeviceBean) {
        SelectDeviceActivity.start(this, selectDeviceBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful return from the device selection page closes this page. A cancelled
        // selection leaves login open. The call still falls through to the SDK forwarding below.
        if (resultCode == RESULT_OK && requestCode == SelectDeviceActivity.requestCode) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result forwarded to finish its authorization flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a toast and stops when WeChat is not installed. Otherwise it requests the WeChat
     * profile and passes it to the presenter.
     */
    public void weChatLogin(View view) {

        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showShort(R.string.toast_platform_not_install);
            return;
        }

        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Logger.d((Object) (data.toString()));

                // The "uid" entry is used as the unionId. Arguments go to the presenter in the
                // order openid, unionId, avatar URL, nickname.
                String unionId = data.get("uid");
                String openid = data.get("openid");
                String nickName = data.get("name");
                String headImgUrl = data.get("iconurl");

                presenter.loginWithWechat(openid, unionId, headImgUrl, nickName);


            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // An authorization failure shows a toast. A cancel is ignored.
                ToastUtils.showShort(LoginActivity.this.getString(R.string.toast_wechat_authorization_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                //取消授权可以不用关心
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
