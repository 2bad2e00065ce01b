package com.fenberen.ringshow.accessibilitysuper.ui;

import android.content.Context;
import android.view.View;

/**
 * What a FloatWindow shows over the settings pages while a one-key fix runs.
 */
public interface FixProgressUi {
    View createView(Context context);

    /**
     * @param state an AutoPermission state: 1 open, 2 requesting, 3 not open
     */
    void onPermissionState(int permissionId, int state);
}
