package com.quavafen.weather.module.dialog.guide.tip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavafen.weather.R;

public class GuideTipRewardDialog_ViewBinding implements Unbinder {
  private GuideTipRewardDialog target;

  @UiThread
  public GuideTipRewardDialog_ViewBinding(GuideTipRewardDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideTipRewardDialog_ViewBinding(GuideTipRewardDialog target, View source) {
    this.target = target;

    target.mTvTipReward = Utils.findRequiredViewAsType(source, R.id.tv_tip_reward, "field 'mTvTipReward'", TextView.class);
    target.mTvTipCoin = Utils.findRequiredViewAsType(source, R.id.tv_tip_coin, "field 'mTvTipCoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideTipRewardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTipReward = null;
    target.mTvTipCoin = null;
  }
}
