/*
 * A LinearLayout that passes every change of its pressed state to one optional listener, so a
 * caller can restyle a key while it is held down.
 */
package com.quavafen.wallpaper.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CallKeyItemView extends LinearLayout {

    private PressListener pressListener;

    public CallKeyItemView(Context context) {
        super(context);
    }

    public CallKeyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CallKeyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls super first, so the listener runs after the view's pressed state is already applied.
     * With no listener set, it behaves as a plain LinearLayout.
     */
    @Override
    public void setPressed(boolean isPressed) {
        super.setPressed(isPressed);

        if (pressListener != null) {
            pressListener.onPressedChanged(this, isPressed);
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops the notifications.
     */
    public void setOnPressedListener(PressListener l) {
        this.pressListener = l;
    }

    public interface PressListener {
        void onPressedChanged(View view, boolean isPressed);
    }
}
