package com.quavafen.weather.module.dialog.videoReward;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.weather.R;

/**
 * Dialog after a reward video: asks the server for the video's coins (configId, between coin_bt
 * and coin_et) and tells the user once the request is done; the close icon and the button close it.
 */
@Route(path = "/main/Dialog/VideoDialogRewardActivity")
public class VideoDialogRewardActivity extends BaseActivity implements VideoRewardView {

    @BindView(R.id.tv_award_coin)
    TextView tvAwardCoin;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;
    @BindView(R.id.ll_get_reward_btn)
    LinearLayout mLlGetRewareBtn;
    @BindView(R.id.tv_my_coins)
    TextView tvMyCoins;
    @BindView(R.id.iv_light)
    ImageView iv_light;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.anchor)
    ImageView anchor;

    @Autowired
    int configId;
    @Autowired
    int coin_bt;
    @Autowired
    int coin_et;

    private VideoModel videoModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_reward_dialog;
    }

    @Override
    protected boolean isDialogStyle() {
        return true;
    }

    @Override
    protected void initView() {
        tvAwardCoin.setText("+" + coin_bt + (coin_et > coin_bt ? "~" + coin_et : "") + "金币");
        tvMyCoins.setText("奖励发放中...");
        videoModel = new VideoModel(this, this);
        videoModel.loadVideo(configId, coin_bt, coin_et);
    }

    @Override
    public void onRewardDataLoaded() {
        if (tvMyCoins != null) {
            tvMyCoins.setText("奖励已发放");
        }
    }

    @OnClick({R.id.iv_close, R.id.ll_get_reward_btn})
    public void onClose(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoModel != null) {
            videoModel.destroy();
        }
    }
}
