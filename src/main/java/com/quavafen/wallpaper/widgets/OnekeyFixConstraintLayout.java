/*
 * A ConstraintLayout that, when slide mode is on, lets a drag starting near its bottom edge resize
 * its height to follow the finger. A lift far enough above the start point collapses it with an
 * animation. At height 0 it hides itself and tells the OnDisplayListener. With slide mode off,
 * touches go to ConstraintLayout as usual.
 */
package com.quavafen.wallpaper.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

public class OnekeyFixConstraintLayout extends ConstraintLayout {
    private ObjectAnimator slideAnimator;
    private OnDisplayListener displayListener;
    private float touchDownX;
    private float touchDownY;

    /**
     * Off by default, in which case touches are handled by ConstraintLayout.
     */
    private boolean useSlide;
    private float layoutHeight;

    public OnekeyFixConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnekeyFixConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnekeyFixConstraintLayout(Context context) {
        super(context);
    }

    public void setUseSlide(boolean useSlide) {
        this.useSlide = useSlide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!useSlide) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the view's own resizing during the drag does
                // not move the reference point.
                layoutHeight = getHeight();
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                // Only a drag whose raw down Y lies beyond height - 150 resizes. Example: height
                // 800, down at 700 (> 650), finger at 600 gives a new height of 700.
                if (touchDownY > layoutHeight - 150) {
                    applyHeight(y - touchDownY + layoutHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
                float ex = event.getRawX();
                float ey = event.getRawY();
                // Collapses only when the lift is above the down point by more than 20 px; with a
                // down at 700, a lift at 675 collapses and a lift at 690 does not.
                if (touchDownY > layoutHeight - 150 && ey < touchDownY && Math
                        .abs(ey - touchDownY) > 20) {
                    animateCollapse();
                }
                break;
        }
        // Returning true in slide mode keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Sets the height and asks for a new layout; at 0 or below the view is hidden and the listener
     * is told it is no longer visible. No path here reports true.
     */
    private void applyHeight(float y) {
        getLayoutParams().height = (int) y;
        requestLayout();
        if (y <= 0) {
            setVisibility(View.GONE);
            if (displayListener != null) {
                displayListener.onDisplayChanged(false);
            }
        }
    }

    private void applyTranslationY(float y) {
        setTranslationY(y);
    }

    private ValueAnimator collapseAnimator;

    public void animateCollapse() {
        if (collapseAnimator == null) {
            // The animator is built once; each call starts it from the current height. It
            // accelerates to 0 over 500 ms.
            collapseAnimator = ValueAnimator.ofInt(getHeight(), 0);
            collapseAnimator.setInterpolator(new AccelerateInterpolator());
            collapseAnimator.setDuration(500);
            collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    applyHeight(value);
                }
            });
        }
        collapseAnimator.setIntValues(getHeight(), 0);
        collapseAnimator.start();
    }

    public void setOnDisplayListener(OnDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /**
     * Called with false when the height reaches 0 or below and the view hides.
     */
    public interface OnDisplayListener {
        public void onDisplayChanged(boolean visible);
    }
}
