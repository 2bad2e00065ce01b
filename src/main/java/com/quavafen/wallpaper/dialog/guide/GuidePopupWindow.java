/*
 * Base popup for the guide overlays: it takes focus, ignores outside touches and has a transparent
 * background. It refuses to close until forceDismiss is called, and on that close it also restores
 * the activity's background alpha. Subclasses call setActivity before showing so the alpha reset
 * has an activity to act on.
 */
package com.quavafen.wallpaper.dialog.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.stepaward.business.utils.WindowDimUtils;

public class GuidePopupWindow extends RelativePopupWindow {

    private boolean dismissAllowed = false;
    private Activity activity;

    public GuidePopupWindow(Context context) {
        super(context);

        setFocusable(true);
        setOutsideTouchable(false);
        // getDialogName is virtual, so this stores false under the runtime subclass's simple name,
        // such as "ScrollGuideDialog", not "GuidePopupWindow".
        SettingsUtils.putBoolean(getDialogName(), false);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void forceDismiss() {
        dismissAllowed = true;
        dismiss();
    }

    // Ignored until forceDismiss() has been called
    @Override
    public void dismiss() {
        if (dismissAllowed) {
            super.dismiss();

            WindowDimUtils.resetBackgroundAlpha(activity);
        }
    }

    public String getDialogName() {
        return this.getClass().getSimpleName();
    }
}
