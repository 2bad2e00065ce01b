/*
 * Dialog-styled routed activity that shows the reward amount when initView runs, pulses its claim
 * button, loads an ad into the embedded frame and logs a display event. Pressing the button asks
 * RewardClaimPresenter to claim the reward, and the presenter reports back through
 * onRewardClaimed. That callback closes the screen, marks the guide finished in GuideRewardUtils
 * and posts a TrackedValue event on EventBus. Back presses are ignored here.
 */
package com.quavafen.weather.module.dialog.guide.show;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.event.TrackedValue;
import com.quavafen.weather.R;
import com.quavafen.weather.module.dialog.guide.GuideRewardUtils;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;
import com.xmiles.sceneadsdk.view.ticker.TickerView;

@Route( path = "/main/Dialog/GuideShowRewardDialog")
public class GuideShowRewardDialogActivity extends BaseActivity implements RewardDialogListener {

    @BindView( R.id.fl_guide_reward_layout )
    FrameLayout mFlAdLayout;

    @BindView(R.id.tv_guide_reward_dialog_title)
    TickerView mTvCoinTitleReward;
    @BindView( R.id.tv_guide_reward_read_now_btn )
    TextView mTvButton;

    private AdController adLoader;

    private RewardClaimPresenter presenter;

    @Autowired(name = "reward")
    String rewardText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_show_reward_dialog;
    }

    @Override
    protected void initView() {
        mTvCoinTitleReward.setText(rewardText);
        startButtonAnimation();
        loadAd();
        // This activity is passed twice: as the Context for the network controller and as the
        // listener that receives onRewardClaimed.
        presenter = new RewardClaimPresenter(this, this);
        GuideRewardUtils.statisticsNpDialog(getApplicationContext(), "新手奖励弹窗展示");
    }

    private void startButtonAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_sign_btn_tip_scale);
        // A null animation just leaves the button static.
        if (animation != null) {
            animation.setInterpolator(new LinearInterpolator());
            mTvButton.startAnimation(animation);
        }
    }

    @Override
    protected boolean isDialogStyle() {
        return true;
    }

    private void loadAd() {
        // Only the first call builds and loads a controller; later calls return at once.
        if (adLoader != null) {
            return;
        }

        AdContainerConfig adContainerConfig = new AdContainerConfig();
        // The ad renders inside the bound frame, so mFlAdLayout must already be bound when loadAd
        // runs.
        adContainerConfig.setAdContainer( mFlAdLayout );
        adLoader = new AdController( this, "273", adContainerConfig, new AdListener(){

            @Override
            public void onAdLoaded() {
                if (adLoader != null)
                {
                    adLoader.show();
                }
            }

            @Override
            public void onAdFailed(String string) {
                super.onAdFailed( string );
            }

            @Override
            public void onAdShowed() {

            }
        });
        adLoader.load();

    }

    @OnClick( R.id.tv_guide_reward_read_now_btn )
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_guide_reward_read_now_btn) {
            // The claim is skipped while presenter is null, but the click event below is still
            // logged.
            if (presenter != null) {
                presenter.claimReward();
            }
            GuideRewardUtils.statisticsNpDialog(getApplicationContext(), "新手奖励弹窗按钮点击");
        }
    }

    @Override public void onBackPressed() {}

    @Override
    public void onRewardClaimed() {
        // finish() only schedules closing, so the lines after it still run. Marking the guide
        // finished makes any pending relaunch check from GuideRewardUtils.leaveApp do nothing.
        finish();
        GuideRewardUtils.setIsFinishGuide(true);
        org.greenrobot.eventbus.EventBus.getDefault().post(new TrackedValue(7));
    }
}
