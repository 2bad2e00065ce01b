package com.fenberen.ringshow.accessibilitysuper.core.session;

/**
 * Told when a one-key fix shown in a FloatWindow ends, with the number of permissions it opened.
 */
public interface PermissionFixSession {
    void onFinish(int result);
}
