/*
 * A lock-screen container that turns drags into unlocking or into shortcut actions. ACTION_DOWN
 * records whether the touch began on the phone or camera button. A move past the touch slop to the
 * right starts a horizontal slide; one upward starts a vertical slide, which only proceeds for
 * gestures begun on a button. The content follows the finger through scrollTo. On release, a drag
 * under a third of the width or height animates back; a longer one runs to the full size and then
 * either unlocks or fires the phone or camera callback and slides back after 500 ms. A tap on
 * either button bounces the content up by moveDistance and back. While an animation runs, touches
 * are consumed without effect.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.xmiles.sceneadsdk.R;
import com.xmiles.sceneadsdk.lockscreen.LockScreenCallback;
import com.xmiles.sceneadsdk.lockscreen.LockScreenManager;
import com.xmiles.sceneadsdk.lockscreen.controller.LockScreenController;
import com.xmiles.sceneadsdk.lockscreen.view.listener.LockScreenStateListener;

public class LockScreenLayout extends ConstraintLayout implements View.OnTouchListener, LockScreenStateListener {

    /**
     * state leaves IDLE only on a move past the slop or when an animation starts; ACTION_UP,
     * ACTION_CANCEL and the end of each animation return it to IDLE.
     */
    private static final int STATE_IDLE = 0x000;
    private static final int STATE_SLIDE_HORIZONTAL = 0x001;
    private static final int STATE_SLIDE_VERTICAL = 0x002;
    private static final int STATE_ANIMATING = 0x003;   // 滑动动画状态

    /**
     * Holds both the finger's drag distance and the running animation's current value, so a new
     * animation starts from where the last one stopped.
     */
    private float offsetX;       // 水平滑动距离
    private float offsetY;       // 垂直滑动距离
    private float downX;
    private float downY;
    private float dragStartX;   // 拖动开始点位置
    private float dragStartY;   // 拖动开始点位置

    private ImageView phoneCallButton;
    private ImageView takePhotoButton;
    private LockScreenCallback callback;

    private int state = STATE_IDLE;
    private int touchSlop;

    /**
     * 水平滑动超过该界限自动解锁，垂直滑动超过该限制自动执行呼叫及相机，低于限制回弹至初始状态
     */
    private static final float SLIDE_RATIO_THRESHOLD = 0.33333334F;

    /**
     * 两个快捷功能按钮点击时的滑动距离
     */
    private int moveDistance;

    /**
     * 滑动完整宽度或高度的动画时长：1000 ms
     */
    private static final int ANIM_DURATION_MS = 1000;

    /**
     * Pause between the phone or camera callback and the slide back to the start.
     */
    private static final long DELAY_MS = 500L;

    private static final long RESET_DELAY_MS = 2000L;

    /**
     * Recomputed on every ACTION_DOWN and read on moves, on release and when a vertical animation
     * ends.
     */
    private boolean startedOnPhoneCall = false;
    private boolean startedOnTakePhoto = false;

    public LockScreenLayout(Context context) {
        super(context);
    }

    public LockScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // moveDistance comes in pixels from the lock-screen library's resources, while the two
        // buttons come from this app's layout; both lookups need inflation to be finished, which
        // is why they run here and not in a constructor.
        moveDistance = getResources().getDimensionPixelSize(R.dimen.lockersdk_lock_screen_function_button_click_move_distance);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        setOnTouchListener(this);
        phoneCallButton = (ImageView) findViewById(com.quavafen.wallpaper.R.id.lock_screen_phone_call);
        takePhotoButton = (ImageView) findViewById(com.quavafen.wallpaper.R.id.lock_screen_take_photo);
    }

    /**
     * Without a callback the slides still animate, but no unlock or shortcut action follows.
     */
    public void setHanlder(LockScreenCallback handler) {
        this.callback = handler;
    }

    /**
     * 检测触摸点是否在指定view上
     *
     * @param rawX 触摸点的x
     * @param rawY 触摸点的y
     */
    private boolean isTouchInside(View view, float rawX, float rawY) {
        if (view == null) {
            return false;
        }
        RectF viewRect = getViewRect(view);
        return viewRect.contains(rawX, rawY);
    }

    /**
     * Builds the view's bounds in screen coordinates from its on-screen origin and current size.
     */
    private RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(
                location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (state == STATE_ANIMATING) {
            // 动画中，拦截后续touch事件
            return true;
        }

        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;

                // If both buttons contained the point, both flags would be set; animateVertical
                // then prefers the phone call.
                startedOnTakePhoto = isTouchInside(takePhotoButton, downX, downY);
                startedOnPhoneCall = isTouchInside(phoneCallButton, downX, downY);
                break;

            case MotionEvent.ACTION_MOVE:
                if (state == STATE_IDLE) {
                    // differenceY grows as the finger moves up, so only rightward and upward drags
                    // leave IDLE. Horizontal is tested first, so a diagonal past the slop both
                    // ways becomes horizontal. The start point is taken where the slop was
                    // crossed, so the content does not jump.
                    float differenceX = x - downX;
                    float differenceY = downY - y;

                    if (differenceX > touchSlop) {
                        state = STATE_SLIDE_HORIZONTAL;
                        dragStartX = x;
                    } else if (differenceY > touchSlop) {
                        state = STATE_SLIDE_VERTICAL;
                        dragStartY = y;
                    }
                } else if (state == STATE_SLIDE_HORIZONTAL) {
                    // 水平滑动
                    if (!canSwipe()) {
                        state = STATE_IDLE;
                        return true;
                    }
                    // Clamped at 0 so dragging back past the start stops at the origin; a negative
                    // scroll x shifts the content to the right.
                    offsetX = x - dragStartX;
                    if (offsetX < 0) {
                        offsetX = 0;
                    }
                    v.scrollTo(-(int) offsetX, 0);
                } else if (state == STATE_SLIDE_VERTICAL) {
                    // 垂直滑动
                    if (!canSwipe()) {
                        state = STATE_IDLE;
                        return true;
                    }

                    // Upward drags not begun on a button drop back to IDLE on every move, so the
                    // content never scrolls for them.
                    if (startedOnPhoneCall || startedOnTakePhoto) {
                        offsetY = dragStartY - y;
                        if (offsetY < 0) {
                            offsetY = 0;
                        }
                        // A positive scroll y shifts the content upward by the drag distance.
                        v.scrollTo(0, (int) offsetY);
                    } else {
                        state = STATE_IDLE;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // IDLE here means a tap or a drag that never passed the slop; if it began on a
                // button, the content bounces up by moveDistance and the isClicked flag brings it
                // back.
                if (state == STATE_IDLE) {
                    if (startedOnPhoneCall || startedOnTakePhoto) {
                        // 点击快捷按钮，上移后还原位置
                        animateVertical(this, moveDistance, false, true);
                    }
                } else if (state == STATE_SLIDE_HORIZONTAL) {
                    // On a 1080 px width, a 300 px drag (0.28) springs back and a 400 px drag
                    // (0.37) runs on to 1080 and unlocks; no animation starts when the offset is
                    // already at its target.
                    if (offsetX / getMeasuredWidth() < SLIDE_RATIO_THRESHOLD) {
                        // 水平滑动距离小于设定的界限值，动画恢复到初始位置
                        if (offsetX != 0) {
                            animateHorizontal(v, 0, false);
                        }
                    } else {
                        // 水平滑动距离大于等于设置的界限值，动画继续滑动，直至完全离开屏幕
                        if (offsetX != getMeasuredWidth()) {
                            animateHorizontal(v, getMeasuredWidth(), true);
                        }
                    }
                } else if (state == STATE_SLIDE_VERTICAL) {
                    if (offsetY / getMeasuredHeight() < SLIDE_RATIO_THRESHOLD) {
                        // 垂直滑动距离小于设定的界限值，动画恢复到初始位置
                        if (offsetY != 0) {
                            animateVertical(v, 0, false, false);
                        }
                    } else {
                        // 垂直滑动距离大于等于设定的界限值，动画继续滑动，并触发电话或者相机功能，然后还原到初始位置
                        if (offsetY != getMeasuredHeight()) {
                            animateVertical(v, getMeasuredHeight(), true, false);
                        }
                    }
                }
                // The animation's start listener moves state to ANIMATING once it begins, which
                // then blocks touches until it ends.
                state = STATE_IDLE;
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * 水平方向执行滑动
     *
     * @param position       view需要移动的终点的x坐标
     * @param isNeedFinished 是否解锁
     */
    private void animateHorizontal(final View view, final int position, final boolean isNeedFinished) {
        // Animates from the current offsetX to position, with a duration proportional to the
        // distance: from 400 to 1080 on a 1080 px width takes 680 / 1080 * 1000, about 629 ms.
        final float startPosition = offsetX;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                offsetX = (position - startPosition) * interpolatedTime + startPosition;
                view.scrollTo(-(int) offsetX, 0);
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                state = STATE_ANIMATING;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                state = STATE_IDLE;
                // The controller's unlock only runs when a callback was set, right after
                // callback.onUnlock.
                if (isNeedFinished) {
                    if (callback != null) {
                        callback.onUnlock();
                        LockScreenController controller = LockScreenManager.getInstance(getContext()).getController();
                        if (controller != null) {
                            controller.unlock();
                        }
                    }
                } else {
                    if (position > getMeasuredWidth() / 2) {
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration((long) (Math.abs(position - startPosition) / (float) getMeasuredWidth() * ANIM_DURATION_MS));
        if (position < startPosition) {
            animation.setInterpolator(new LinearOutSlowInInterpolator());
        } else {
            animation.setInterpolator(new LinearOutSlowInInterpolator());
        }
        // The animation runs on this layout, and applyTransformation moves the content only
        // through scrollTo; the Transformation is left untouched.
        startAnimation(animation);
    }

    /**
     * 垂直方向执行滑动
     *
     * @param position       view需要移动的终点的y坐标
     * @param isPerformClick 是否打开电话或者相机
     */
    private void animateVertical(final View view, final int position, final boolean isPerformClick,
                                 final boolean isClicked) {
        // Same interpolation as animateHorizontal on offsetY; isClicked chains a return to 0 as
        // soon as this run ends.
        final float startPosition = offsetY;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                offsetY = (position - startPosition) * interpolatedTime + startPosition;
                view.scrollTo(0, (int) offsetY);
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                state = STATE_ANIMATING;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                state = STATE_IDLE;
                // After a full upward slide the phone callback wins over the camera one, and 500
                // ms later the content slides back; that return run passes false, so the chain
                // stops there.
                if (isPerformClick) {
                    if (callback != null) {
                        if (startedOnPhoneCall) {
                            callback.onPhoneCall();
                        } else if (startedOnTakePhoto) {
                            callback.onTakePhoto();
                        }
                    }

                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateVertical(view, 0, false, false);
                        }
                    }, DELAY_MS);
                }

                // Ends the tap bounce: the content returns at once from moveDistance to 0.
                if (isClicked) {
                    animateVertical(view, 0, false, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Scaled by height: 700 to 1920 on a 1920 px height takes 1220 / 1920 * 1000, about 635
        // ms, and a 96 px tap bounce takes 50 ms each way.
        animation.setDuration((long) (Math.abs(position - startPosition) / (float) getMeasuredHeight() * ANIM_DURATION_MS));
        if (position < startPosition) {
            animation.setInterpolator(new LinearOutSlowInInterpolator());
        } else {
            animation.setInterpolator(new LinearOutSlowInInterpolator());
        }
        startAnimation(animation);
    }

    private boolean canSwipe() {
        return true;
    }

    @Override
    public void onUnlockStart() {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onUnlock() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onClick() {
    }

}
