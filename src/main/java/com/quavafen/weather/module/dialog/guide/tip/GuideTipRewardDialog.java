package com.quavafen.weather.module.dialog.guide.tip;

import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.thread.ThreadUtils;

/**
 * Tip shown over the new-user reward intro right before its reward ad plays; the intro shows the
 * ad two seconds after this screen arrives, and this screen closes itself then.
 */
@Route(path = "/main/Dialog/GuideTipRewardDialog")
public class GuideTipRewardDialog extends BaseActivity {

    @BindView(R.id.tv_tip_reward)
    TextView mTvTipReward;
    @BindView(R.id.tv_tip_coin)
    TextView mTvTipCoin;

    @Autowired
    String reward;
    @Autowired
    int coin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_tip_reward_dialog;
    }

    @Override
    protected boolean isDialogStyle() {
        return true;
    }

    @Override
    protected void initView() {
        mTvTipReward.setText("看完视频即可领取" + reward + "元");
        mTvTipCoin.setText("当前金币：" + coin);
        ThreadUtils.runInUiThreadDelayed(this::finish, 2000L);
    }
}
