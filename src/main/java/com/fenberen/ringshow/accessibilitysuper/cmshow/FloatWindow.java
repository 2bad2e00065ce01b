package com.fenberen.ringshow.accessibilitysuper.cmshow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fenberen.ringshow.accessibilitysuper.core.AccessibilityFixController;
import com.fenberen.ringshow.accessibilitysuper.core.session.PermissionFixSession;
import com.fenberen.ringshow.accessibilitysuper.ui.FixProgressUi;

/**
 * The window a one-key fix shows over the settings pages it opens. show() hands it to
 * AccessibilityFixController; the view is added when a fix starts (as an accessibility overlay
 * of the fix service) and removed when it ends, which also tells the session.
 */
public class FloatWindow {
    private final int topDp;
    private final int leftDp;
    private PermissionFixSession fixSession;
    private FixProgressUi progressUi;
    private WindowManager windowManager;
    private View view;

    /**
     * @param topDp  offset of the window from the top of the screen
     * @param leftDp offset from the left
     */
    public FloatWindow(int topDp, int leftDp) {
        this.topDp = topDp;
        this.leftDp = leftDp;
    }

    public void setFixSession(PermissionFixSession fixSession) {
        this.fixSession = fixSession;
    }

    public void show(Context context, FixProgressUi progressUi) {
        this.progressUi = progressUi;
        AccessibilityFixController.getInstance().setFloatWindow(this);
    }

    /**
     * Adds the view through the given window context (the connected service for
     * TYPE_ACCESSIBILITY_OVERLAY).
     */
    public void attach(Context windowContext, int windowType) {
        if (view != null || progressUi == null) {
            return;
        }
        float density = windowContext.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = (int) (leftDp * density);
        params.y = (int) (topDp * density);
        windowManager = (WindowManager) windowContext.getSystemService(Context.WINDOW_SERVICE);
        view = progressUi.createView(windowContext);
        windowManager.addView(view, params);
    }

    public void onPermissionState(int permissionId, int state) {
        if (progressUi != null) {
            progressUi.onPermissionState(permissionId, state);
        }
    }

    public void finish(int result) {
        dismiss();
        if (fixSession != null) {
            fixSession.onFinish(result);
        }
    }

    public void dismiss() {
        if (view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }
}
