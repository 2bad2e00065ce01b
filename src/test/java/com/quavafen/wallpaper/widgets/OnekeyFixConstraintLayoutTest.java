package com.quavafen.wallpaper.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class OnekeyFixConstraintLayoutTest {

    private static MotionEvent event(int action, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, 100, y, 0);
    }

    @Test
    public void dragFromTheBottomResizesAndAnUpwardFlickCollapses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnekeyFixConstraintLayout layout = new OnekeyFixConstraintLayout(activity);
        activity.setContentView(layout, new FrameLayout.LayoutParams(480, 800));
        ShadowLooper.idleMainLooper();
        final Boolean[] shown = {null};
        layout.setOnDisplayListener(visible -> shown[0] = visible);

        layout.setUseSlide(true);
        layout.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 700));
        layout.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 600));
        ShadowLooper.idleMainLooper();
        assertEquals(700, layout.getLayoutParams().height);
        assertEquals(700, layout.getHeight());

        layout.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 500));
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, layout.getVisibility());
        assertFalse(shown[0]);
    }

    @Test
    public void withoutSlideATouchLeavesTheHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnekeyFixConstraintLayout layout = new OnekeyFixConstraintLayout(activity);
        activity.setContentView(layout, new FrameLayout.LayoutParams(480, 800));
        ShadowLooper.idleMainLooper();

        layout.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 700));
        layout.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 600));
        ShadowLooper.idleMainLooper();
        assertEquals(800, layout.getHeight());
    }
}
