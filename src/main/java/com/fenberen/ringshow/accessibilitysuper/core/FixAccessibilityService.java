package com.fenberen.ringshow.accessibilitysuper.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility service the one-key fix works the settings pages through; it hands its
 * connection and the window changes on to AccessibilityFixController.
 */
public class FixAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityFixController.getInstance().onServiceConnected(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        int type = event.getEventType();
        if (type == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || type == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            AccessibilityFixController.getInstance().onWindowChanged(getRootInActiveWindow());
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AccessibilityFixController.getInstance().onServiceDisconnected();
        return super.onUnbind(intent);
    }
}
