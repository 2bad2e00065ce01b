/*
 * Process-wide boolean, true by default, volatile so writes are visible across threads.
 */
package com.quavafen.stepaward.business.preference;

public class AppFlag {

    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AppFlag.enabled = enabled;
    }
}
