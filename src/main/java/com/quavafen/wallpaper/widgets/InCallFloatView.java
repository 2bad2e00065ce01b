/*
 * Floating view for an ongoing call; it inflates its layout into itself and shows a time string
 * that callers update through setTimeText.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavafen.wallpaper.R;

/**
 *  通话过程显示的悬浮窗
 */
public class InCallFloatView extends FrameLayout {

    private TextView timeText;

    public InCallFloatView(Context context) {
        this(context, null);
    }

    public InCallFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InCallFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.incall_float_view, this, true);
        timeText = findViewById(R.id.incall_time_tv);
    }

    public void setTimeText(String text) {
        // timeText is null only if the layout lacks that id, and then updates are dropped without
        // notice.
        if (timeText != null) {
            timeText.setText(text);
        }
    }
}
