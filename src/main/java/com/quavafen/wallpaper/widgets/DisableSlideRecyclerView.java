/*
 * RecyclerView that swallows every touch: dispatchTouchEvent returns true without calling super,
 * so events count as handled but never reach the list or its items, which blocks both scrolling
 * and item clicks.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 *   禁止滑动的RecyclerView
 */
public class DisableSlideRecyclerView extends RecyclerView {
    public DisableSlideRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DisableSlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableSlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return true;
    }
}
