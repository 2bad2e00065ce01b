/*
 * Binds the reward dialog activity's views to its fields with ButterKnife helpers and wires its
 * two clickable views. The one-argument constructor looks views up under the window's decor view
 * and delegates to the two-argument one, which fills every field and keeps the two clicked views
 * so unbind can later detach their listeners. unbind may run only once.
 */
package com.quavafen.weather.module.dialog.videoReward;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.weather.R;

public class VideoDialogRewardActivity_ViewBinding implements Unbinder {
    private VideoDialogRewardActivity activity;
    private View closeView;
    private View rewardButton;

    @UiThread
    public VideoDialogRewardActivity_ViewBinding(VideoDialogRewardActivity activity) {
        // The decor view is the window's root, so any id in the activity's content is found; the
        // content must already be set when this runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public VideoDialogRewardActivity_ViewBinding(final VideoDialogRewardActivity activity, View view) {
        this.activity = activity;
        // Each findRequired call throws IllegalStateException, naming the quoted field, when the
        // id is missing or the view has another type, so layout changes fail here rather than as
        // later nulls.
        activity.tvAwardCoin = Utils
                .findRequiredViewAsType(view, R.id.tv_award_coin, "field 'tvAwardCoin'", TextView.class);
        View ivCloseView = Utils.findRequiredView(view, R.id.iv_close, "field 'mIvClose' and method 'onClose'");
        activity.mIvClose = Utils.castView(ivCloseView, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        this.closeView = ivCloseView;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a double tap calls onClose once.
        ivCloseView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClose(view);
            }
        });
        activity.mFlAdContainer = Utils
                .findRequiredViewAsType(view, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
        View rewardBtnView = Utils
                .findRequiredView(view, R.id.ll_get_reward_btn, "field 'mLlGetRewareBtn' and method 'onClose'");
        activity.mLlGetRewareBtn = Utils.castView(rewardBtnView, R.id.ll_get_reward_btn, "field 'mLlGetRewareBtn'", LinearLayout.class);
        this.rewardButton = rewardBtnView;
        // This button calls the same activity.onClose handler as the close icon.
        rewardBtnView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClose(view);
            }
        });
        activity.tvMyCoins = Utils.findRequiredViewAsType(view, R.id.tv_my_coins, "field 'tvMyCoins'", TextView.class);
        activity.iv_light = Utils.findRequiredViewAsType(view, R.id.iv_light, "field 'iv_light'", ImageView.class);
        activity.rlContainer = Utils.findRequiredViewAsType(view, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        activity.anchor = Utils.findRequiredViewAsType(view, R.id.anchor, "field 'anchor'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDialogRewardActivity activity = this.activity;
        // A second call finds the reference already null and throws below.
        if (activity != null) {
            this.activity = null;
            activity.tvAwardCoin = null;
            activity.mIvClose = null;
            activity.mFlAdContainer = null;
            activity.mLlGetRewareBtn = null;
            activity.tvMyCoins = null;
            activity.iv_light = null;
            activity.rlContainer = null;
            activity.anchor = null;
            // Removing the listeners detaches the anonymous listeners, which capture the activity,
            // from the views.
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.rewardButton.setOnClickListener(null);
            this.rewardButton = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
