/*
 * Load-more footer for the refresh layout that shows one Lottie animation. The constructor
 * inflates the footer layout into this view and binds the animation file, and the layout later
 * calls onStartAnimator to play it. The other callbacks are empty, so the footer shows no state
 * text and ignores drag progress.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.quavafen.wallpaper.R;

/**
 * 刷新Footer
 */
public class CallShowRefreshFooter extends ConstraintLayout implements RefreshFooter {

    private LottieAnimationView lottieView;

    public CallShowRefreshFooter(@NonNull Context context) {
        this(context, null);
    }

    public CallShowRefreshFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallShowRefreshFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children become children of this ConstraintLayout,
        // and findViewById on the next line can find the animation view.
        LayoutInflater.from(context).inflate(R.layout.view_refresh_footer, this, true);
        lottieView = findViewById(R.id.lottieAnimationView);
        // The path is resolved from the app's assets folder.
        lottieView.setAnimation("lottie/refresh.json");
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The value returned is the delay in milliseconds before the layout closes the footer; 0
        // closes it at once.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        lottieView.playAnimation();
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        // The footer is itself the view the layout places, since its layout was inflated into it.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returning false reports that this footer does not handle the no-more-data state.
        return false;
    }
}
