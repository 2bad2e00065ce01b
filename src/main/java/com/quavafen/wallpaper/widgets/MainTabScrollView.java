/*
 * A ScrollView that stretches the view pager child to its own height and animates a header view's
 * height. While the header height is positive, touch interception and the scroll position work
 * together. Once the scroll reaches that height, the header collapses to 0, checking stops and the
 * listener hears onScrolledToTop. paddingTopHeight and checkPending are shared by these paths, and
 * setPaddingTopHeight re-arms the check.
 */
package com.quavafen.wallpaper.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.RequiresApi;

import com.quavafen.wallpaper.R;

public class MainTabScrollView extends ScrollView {

    private View viewPager;
    private View headerView;
    /**
     * The target header height, written as soon as an animation starts, so readers see the target
     * while the header is still animating.
     */
    private int paddingTopHeight;
    private float lastTouchY;

    public MainTabScrollView(Context context) {
        super(context);
        initTouchSlop();
    }

    public MainTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public MainTabScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MainTabScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTouchSlop();
    }

    /**
     * Set true by each setPaddingTopHeight call and cleared once the scroll reaches the header
     * height. While false, handleScrollPosition returns false at once.
     */
    private boolean checkPending = true;
    private int touchSlop = 0;

    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pager is looked up on the first measure. If the id is not found, the field stays
        // null and the lookup repeats on each measure; setViewHeight ignores null.
        if (viewPager == null) {
            viewPager = findViewById(R.id.theme_list_viewpager);
            if (headerView != null) {
                headerView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
            }
        }
        // Makes the pager exactly as tall as this scroll view on every measure.
        setViewHeight(viewPager, getMeasuredHeight());
    }

    private void setViewHeight(View view, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (getScrollY() > 0 ) {
                    // Lifting after any scroll animates the header back to 0; unlike
                    // handleScrollPosition, this does not clear checkPending or notify the
                    // listener.
                    animatePaddingTop(0);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception applies only while a header height is set. DOWN records y and feeds the
        // event to onTouchEvent so scrolling starts from it. MOVE intercepts on any upward move,
        // or on a downward move past the touch slop. With a slop of 8 and a last y of 100, a y of
        // 95 gives -5 and intercepts, while a y of 106 gives 6, does not intercept and becomes the
        // new last y.
        if (paddingTopHeight > 0) {
            final int action = ev.getAction();
            float y = ev.getY();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = y;
                    onTouchEvent(ev);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dltY = y - lastTouchY;
                    if (dltY < 0 || dltY > touchSlop) {
                        return true;
                    }
                    lastTouchY = y;
                    return false;
                case MotionEvent.ACTION_UP:
                    // A lift below the header area is left to the children.
                    if (ev.getY() > paddingTopHeight) {
                        return false;
                    }
                    break;
            }
        }
        // For other cases, this keeps intercepting while the scroll is still above the header
        // height.
        return handleScrollPosition(getScrollY());
    }

    /**
     * Positive heights animate; zero or negative heights are applied at once without animation.
     */
    public void setPaddingTopHeight(int top) {
        checkPending = true;
        if (top > 0) {
            animatePaddingTop(top);
        } else {
            paddingTopHeight = top;
            setViewHeight(headerView, top);
        }
    }

    private void animatePaddingTop(int bottomPadding) {
        final int oldBottomPadding = paddingTopHeight;
        this.paddingTopHeight = bottomPadding;
        // The animation runs from the previous target to the new one over 150 ms, resizing the
        // header on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(oldBottomPadding, bottomPadding);
        animator.addUpdateListener(valueAnimator -> applyAnimatedPadding(valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setDuration(150);
        animator.start();
    }

    private void applyAnimatedPadding(ValueAnimator animator) {
        final int newValue = (int) animator.getAnimatedValue();
        setViewHeight(headerView, newValue);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll step checks whether the header height has been reached; the return value
        // matters only to interception.
        handleScrollPosition(t);
    }

    /**
     * Example with a header of 300: a scroll of 120 returns true, and a scroll of 300 collapses
     * the header. checkPending is cleared after setPaddingTopHeight(0), which sets it back to
     * true, so this order is what stops the listener from firing again.
     */
    private boolean handleScrollPosition(int currentY) {
        if (!checkPending) {
            return false;
        }
        if (currentY < paddingTopHeight) {
            return true;
        }
        setPaddingTopHeight(0);
        checkPending = false;
        if (scrollListener != null) {
            scrollListener.onScrolledToTop();
        }
        return false;
    }

    private OnScrollToTopListener scrollListener;

    public void setListener(OnScrollToTopListener l) {
        scrollListener = l;
    }

    public interface OnScrollToTopListener {
        void onScrolledToTop();
    }
}
