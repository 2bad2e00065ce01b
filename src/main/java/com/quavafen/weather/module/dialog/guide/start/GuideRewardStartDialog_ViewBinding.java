/*
 * Binds the dialog's three annotated view fields and its bottom button's click to views found
 * under a root view, and undoes both on unbind. Every lookup is required, so a layout missing one
 * of these ids fails at bind time. Clicks go through a debouncing listener to onClose.
 */
package com.quavafen.weather.module.dialog.guide.start;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.weather.R;

public class GuideRewardStartDialog_ViewBinding implements Unbinder {
  private GuideRewardStartDialog target;

  private View bottomButton;

  @UiThread
  public GuideRewardStartDialog_ViewBinding(GuideRewardStartDialog target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideRewardStartDialog_ViewBinding(final GuideRewardStartDialog target, View source) {
    this.target = target;

    View view;
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.rmb_num, "field 'moneyTv'", TextView.class);
    target.mUserAgreementTv = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'mUserAgreementTv'", TextView.class);
    target.llGuideUserReward = Utils.findRequiredViewAsType(source, R.id.ll_guide_user_reward, "field 'llGuideUserReward'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bottom_btn, "method 'onClose'");
    // Kept so that unbind can detach the click listener.
    bottomButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClose(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideRewardStartDialog target = this.target;
    // A second unbind throws, because the first call clears target. Removing the listener stops
    // the button holding a reference to the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyTv = null;
    target.mUserAgreementTv = null;
    target.llGuideUserReward = null;

    bottomButton.setOnClickListener(null);
    bottomButton = null;
  }
}
