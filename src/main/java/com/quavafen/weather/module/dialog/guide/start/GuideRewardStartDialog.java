/*
 * Shows a routed, immersive reward dialog with the reward amount from the route. It loads a reward
 * ad and a banner ad, and fetches the user's coin count through GuideRewardPresenter. What the
 * bottom button does depends on state set by the ad callbacks. Once the reward ad has loaded, a
 * tap opens the tip dialog with the reward and coin, hides the reward layout, and shows the ad two
 * seconds later. Closing that ad opens the show-reward dialog, marks the guide reward as granted
 * and finishes. Back presses are ignored, and the agreement line links to three web pages.
 */
package com.quavafen.weather.module.dialog.guide.start;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.constants.WebUrls;
import com.quavafen.stepaward.business.scene.guide.GuideRewardState;
import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.weather.R;
import com.quavafen.weather.module.dialog.guide.GuideRewardUtils;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;
import com.xmiles.sceneadsdk.thread.ThreadUtils;

@Route(path = "/main/Dialog/GuideRewardStartDialog")
public class GuideRewardStartDialog extends BaseActivity implements GuideRewardView {

    /**
     * Filled from the route's "reward" string extra before initView reads it. It is shown as is
     * and passed on to every dialog opened from here.
     */
    @Autowired
    String reward;

    /**
     * Set by the first tap made before the reward ad has loaded. A second tap then skips the ad
     * and goes straight to the show-reward dialog.
     */
    private boolean pendingClick;
    /**
     * Set true in the reward ad's onAdLoaded callback, not when a reward is granted. It chooses
     * which branch onClose takes.
     */
    private boolean adRewarded;
    private GuideRewardPresenter presenter;
    private AdController rewardAd;
    private AdController bannerAd;
    /**
     * Coin count taken from onUserInfoLoaded. It stays 0 if the fetch fails or has not returned
     * when the tip dialog opens.
     */
    private int coin;

    @BindView(R.id.rmb_num)
    TextView moneyTv;
    @BindView(R.id.user_agreement)
    TextView mUserAgreementTv;
    @BindView(R.id.ll_guide_user_reward)
    LinearLayout llGuideUserReward;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_user_reward_dialog;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    /**
     * Needs the views already bound, because moneyTv and mUserAgreementTv are used here. Resets
     * the guide-finished flag, starts both ad loads and the user info fetch, then records a
     * display statistics event.
     */
    @Override
    protected void initView() {
        GuideRewardUtils.setIsFinishGuide(false);
        moneyTv.setText(reward);
        setupAgreementText();
        loadRewardAd();
        loadBannerAd();
        presenter = new GuideRewardPresenter(this, this);
        presenter.fetchUserInfo();
        GuideRewardUtils.statisticsNpDialog(getApplicationContext(), "8.8元弹窗展示");
    }


    /**
     * Example: before the ad loads, the first tap sets pendingClick and shows a loading toast, and
     * the second tap opens GuideShowRewardDialog and finishes. Once the ad has loaded, each tap
     * logs the click and opens the tip dialog.
     */
    @OnClick(R.id.bottom_btn)
    public void onClose(View view) {
        if (view.getId() == R.id.bottom_btn) {
            if (!adRewarded) {
                GuideRewardUtils.statisticsNpDialog(getApplicationContext(), "8.8元弹窗点击");
                if (pendingClick) {
                    ARouter.getInstance().build("/main/Dialog/GuideShowRewardDialog")
                            .withString("reward", reward)
                            .navigation();
                    finish();
                } else {
                    pendingClick = true;
                    Toast.makeText(getApplicationContext(), "奖励加载中...", Toast.LENGTH_SHORT).show();
                }

            } else {

                GuideRewardUtils.statisticsNpDialog(getApplicationContext(), "8.8元弹窗点击");
                ARouter.getInstance()
                        .build("/main/Dialog/GuideTipRewardDialog")
                        .withString("reward", reward)
                        .withInt("coin", coin)
                        .navigation(this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                // The reward layout change is posted to the UI thread because it
                                // touches a view.
                                runOnUiThread(() -> hideRewardLayout());
                            }

                            private void hideRewardLayout() {
                                if (llGuideUserReward != null) {
                                    llGuideUserReward.setVisibility(View.INVISIBLE);
                                }
                                // show the reward ad two seconds after the reward layout is hidden
                                ThreadUtils.runDelayed(() -> showRewardAd(), 2000L);
                            }

                            private void showRewardAd() {
                                if (rewardAd != null) {
                                    rewardAd.show();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Makes the three bracketed labels in one sentence tappable. Each label gets its own
     * ClickableSpan, which opens the matching web page.
     */
    private void setupAgreementText() {
        String source = "继续即表明同意《用户协议》《隐私政策》及《提现规则》";

        String userAgreementSource = "用户协议";
        String privacyPolicySource = "隐私政策";
        String withdrawRuleSource = "提现规则";
        // indexOf finds each label's first occurrence. In this source the user agreement label
        // covers 8 to 12, the privacy policy 14 to 18 and the withdraw rule 21 to 25, so the
        // brackets stay unstyled. A label missing from source would give -1 and a bad span.
        int userAgreementStart = source.indexOf(userAgreementSource);
        int privacyPolicyStart = source.indexOf(privacyPolicySource);
        int withdrawRuleStart = source.indexOf(withdrawRuleSource);
        int userAgreementEnd = userAgreementStart + userAgreementSource.length();
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicySource.length();
        int withdrawRuleEnd = withdrawRuleStart + withdrawRuleSource.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);
        spannableStringBuilder.setSpan(new UserAgreementSpan(),
                userAgreementStart,
                userAgreementEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new PrivacyPolicySpan(),
                privacyPolicyStart,
                privacyPolicyEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new WithdrawRuleSpan(),
                withdrawRuleStart,
                withdrawRuleEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mUserAgreementTv.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps. The transparent
        // highlight hides the press highlight.
        mUserAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        mUserAgreementTv.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The banner controller renders into ad_content_layout and shows itself as soon as it loads.
     * The listener can read bannerAd because the field is assigned before load starts.
     */
    private void loadBannerAd() {
        FrameLayout bannerAdLayout = findViewById(R.id.ad_content_layout);
        AdContainerConfig bannerConfig = new AdContainerConfig();
        bannerConfig.setContainer(bannerAdLayout);
        bannerAd = new AdController(this, "202", bannerConfig,
                new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        bannerAd.show();
                    }

                });
        bannerAd.load();
    }

    /**
     * Loading only marks the reward ad ready; it is shown from onClose's navigation callback. When
     * the user closes it, the show-reward dialog opens, the reward is recorded as granted and this
     * dialog finishes, all on the UI thread.
     */
    private void loadRewardAd() {

        rewardAd = new AdController(this, "271", null, new AdListener() {
            @Override
            public void onAdLoaded() {

                adRewarded = true;
            }

            @Override
            public void onAdClosed() {
                runOnUiThread(() -> {
                    ARouter.getInstance().build("/main/Dialog/GuideShowRewardDialog")
                            .withString("reward", reward)
                            .navigation();

                    GuideRewardState.setRewarded(true);
                    finish();
                });
            }


        });
        rewardAd.load();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
            this.bannerAd = null;
        }
    }

    @Override
    public void onBackPressed() {
        // 禁止使用返回键

    }

    /**
     * Null info leaves coin unchanged. coin is read only when the tip dialog is opened.
     */
    @Override
    public void onUserInfoLoaded(UserInfo info) {

        if (info == null) {
            return;
        }
        coin = info.getCoin();

    }

    @Override
    public void closeDialog() {
        finish();
    }

    /**
     * Draws its text white with no underline, replacing the default link look that super applies.
     */
    private class UserAgreementSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#FFFFFF"));
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Opens the agreement page in the common web page, titled with the same label
            // that was tapped.
            String source = AgreementLoader.buildUrl(WebUrls.USER_AGREEMENT);
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", "用户协议")
                    .withString("html", source)
                    .navigation();
        }
    }

    /**
     * Same look as UserAgreementSpan. A tap opens the privacy policy URL in the common web page,
     * titled with its label.
     */
    private class PrivacyPolicySpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#FFFFFF"));
        }

        @Override
        public void onClick(@NonNull View widget) {
            String source = AgreementLoader.buildUrl(WebUrls.PRIVACY_POLICY);
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", "隐私政策")
                    .withString("html", source)
                    .navigation();
        }
    }

    /**
     * Same look as the other spans. A tap opens the withdraw rule URL in the common web page,
     * titled with its label.
     */
    private class WithdrawRuleSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#FFFFFF"));
        }

        @Override
        public void onClick(@NonNull View widget) {
            String source = AgreementLoader.buildUrl(WebUrls.WITHDRAW_RULE);
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", "提现规则")
                    .withString("html", source)
                    .navigation();
        }
    }
}
