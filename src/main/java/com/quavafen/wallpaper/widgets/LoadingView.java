/*
 * A loading indicator: a circle image spins while two images tilt and fade in opposite phase,
 * beside a message. showLoading and hideLoading toggle visibility together with startAnimation and
 * cancelAnimation. The animators are built on the first start and reused after that. On detach the
 * running animations are cancelled and a flag records whether to restart them on the next attach.
 */
package com.quavafen.wallpaper.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.wallpaper.R;

public class LoadingView extends FrameLayout {

    private ImageView circleImage;
    private ImageView dialerImage1, dialerImage2;
    private TextView titleText;

    private ObjectAnimator circleAnimator;
    private AnimatorSet dialer1Animator, dialer2Animator;
    /**
     * Set in onDetachedFromWindow when the spin was running, and cleared once onAttachedToWindow
     * restarts it.
     */
    private boolean resumeOnAttach;

    public LoadingView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // No parent is given, so addView applies default FrameLayout params to the inflated root.
        View infoView = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null);
        addView(infoView);

        circleImage = (ImageView) findViewById(R.id.iv_circle);
        dialerImage1 = (ImageView) findViewById(R.id.iv_dialer1);
        dialerImage2 = (ImageView) findViewById(R.id.iv_dialer2);
        titleText = (TextView) findViewById(R.id.tv_title);
    }

    public void startAnimation() {
        // Each animator is built once; later calls only restart the existing ones from their
        // beginning.
        if (circleAnimator == null) {
            circleAnimator = ObjectAnimator.ofFloat(circleImage, "rotation", 0f, 360f);
            circleAnimator.setInterpolator(new LinearInterpolator());
            circleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            circleAnimator.setRepeatMode(ValueAnimator.RESTART);
            // One full turn every 1600 ms; with RESTART the jump from 360 back to 0 looks the
            // same, so the spin is continuous.
            circleAnimator.setDuration(1600);
        }
        if (dialer1Animator == null) {
            dialer1Animator = new AnimatorSet();
            // Swings 12 degrees counter-clockwise and back while fading from full to half opacity
            // and back, both forever.
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(dialerImage1, "rotation", 0f, -12f);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator alphaPositive = ObjectAnimator.ofFloat(dialerImage1, "alpha", 1f, 0.5f);
            alphaPositive.setRepeatCount(ValueAnimator.INFINITE);
            alphaPositive.setRepeatMode(ValueAnimator.REVERSE);
            dialer1Animator.setInterpolator(new LinearInterpolator());
            // The set passes its duration and interpolator to both children, so each half swing
            // lasts 1600 ms and a full cycle 3200 ms.
            dialer1Animator.setDuration(1600);
            dialer1Animator.play(rotationAnimator).with(alphaPositive);
        }
        if (dialer2Animator == null) {
            dialer2Animator = new AnimatorSet();
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(dialerImage2, "rotation", 0f, -12f);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ValueAnimator.REVERSE);
            // Opposite alpha range to the first image, so one fades out while the other fades in.
            ObjectAnimator alphaReverse = ObjectAnimator.ofFloat(dialerImage2, "alpha", 0.5f, 1f);
            alphaReverse.setRepeatCount(ValueAnimator.INFINITE);
            alphaReverse.setRepeatMode(ValueAnimator.REVERSE);
            dialer2Animator.setInterpolator(new LinearInterpolator());
            dialer2Animator.setDuration(1600);
            dialer2Animator.play(rotationAnimator).with(alphaReverse);
        }
        circleAnimator.start();
        dialer1Animator.start();
        dialer2Animator.start();
    }

    /**
     * Animators not built yet are skipped, so hideLoading works even if showLoading never ran.
     */
    public void cancelAnimation() {
        if (circleAnimator != null) {
            circleAnimator.cancel();
        }
        if (dialer1Animator != null) {
            dialer1Animator.cancel();
        }
        if (dialer2Animator != null) {
            dialer2Animator.cancel();
        }
    }

    public void showLoading(String message) {
        this.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(message);
        startAnimation();
    }

    public void hideLoading() {
        this.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        cancelAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before cancelAnimation, which leaves the animator no longer started; the
        // circle stands for all three, since they are always started and cancelled together.
        resumeOnAttach = circleAnimator != null && circleAnimator.isStarted();
        cancelAnimation();
        super.onDetachedFromWindow();
    }

}
