/*
 * Shows a full-screen overlay with a looping Lottie arrow that hints at scrolling. The static show
 * skips a null, finishing or destroyed activity, dims the window to 40% alpha and anchors the
 * popup at position codes 0, 0. The first touch on the content closes the popup through
 * forceDismiss, which also restores the alpha.
 */
package com.quavafen.wallpaper.dialog.guide;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.quavafen.stepaward.business.utils.DensityUtils;
import com.quavafen.stepaward.business.utils.WindowDimUtils;
import com.quavafen.wallpaper.R;

public class ScrollGuideDialog extends GuidePopupWindow {

    LottieAnimationView arrowView;
    private AnimatorSet showAnimator, hideAnimator;

    public static void show(Activity activity, View anchorView) {

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        WindowDimUtils.setBackgroundAlpha(activity, 0.4f);

        ScrollGuideDialog popWindow = new ScrollGuideDialog(activity);
        popWindow.setActivity(activity);
        popWindow.showOnAnchor(anchorView, 0, 0);
    }

    public ScrollGuideDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.scroll_page_guide_lines, null);
        arrowView = contentView.findViewById(R.id.iv_arrow);

        contentView.setOnTouchListener(
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    forceDismiss();
                    // Returning false leaves the touch unconsumed, so the content view's own touch
                    // handling still runs after the popup has been told to close.
                    return false;
                }
            }
        );
        setContentView(contentView);
        setWidth(DensityUtils.getScreenWidth(context));
        setHeight(DensityUtils.getScreenHeight(context));

        // Image assets are read from the assets folder lottie/scroll/images. The animation
        // restarts from its first frame with no repeat limit, so it plays until the popup closes.
        arrowView.setImageAssetsFolder("lottie/scroll/images");
        arrowView.setAnimation("lottie/scroll/data.json");
        arrowView.setRepeatMode(ValueAnimator.RESTART);
        arrowView.setRepeatCount(ValueAnimator.INFINITE);
        arrowView.playAnimation();
    }

    private void reset() {
    }
}
