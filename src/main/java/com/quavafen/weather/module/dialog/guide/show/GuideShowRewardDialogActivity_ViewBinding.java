/*
 * Binds GuideShowRewardDialogActivity's three view fields from a root view and routes the read-now
 * button to onViewClicked; unbind reverses both. The one-argument constructor uses the activity
 * window's decor view as the root. Each lookup throws if its view is missing or has the wrong
 * type, and the error names the field.
 */
package com.quavafen.weather.module.dialog.guide.show;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.view.ticker.TickerView;

public class GuideShowRewardDialogActivity_ViewBinding implements Unbinder {
  private GuideShowRewardDialogActivity target;

  private View viewReadNowButton;

  @UiThread
  public GuideShowRewardDialogActivity_ViewBinding(GuideShowRewardDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideShowRewardDialogActivity_ViewBinding(final GuideShowRewardDialogActivity target,
      View source) {
    this.target = target;

    View view;
    target.mFlAdLayout = Utils.findRequiredViewAsType(source, R.id.fl_guide_reward_layout, "field 'mFlAdLayout'", FrameLayout.class);
    target.mTvCoinTitleReward = Utils.findRequiredViewAsType(source, R.id.tv_guide_reward_dialog_title, "field 'mTvCoinTitleReward'", TickerView.class);
    view = Utils.findRequiredView(source, R.id.tv_guide_reward_read_now_btn, "field 'mTvButton' and method 'onViewClicked'");
    target.mTvButton = Utils.castView(view, R.id.tv_guide_reward_read_now_btn, "field 'mTvButton'", TextView.class);
    // Kept so unbind can detach the click listener.
    viewReadNowButton = view;
    // The debouncing listener drops a click that arrives right after another, so rapid taps do not
    // reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideShowRewardDialogActivity target = this.target;
    // Unbinding works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlAdLayout = null;
    target.mTvCoinTitleReward = null;
    target.mTvButton = null;

    viewReadNowButton.setOnClickListener(null);
    viewReadNowButton = null;
  }
}
