package com.fenberen.ringshow.accessibilitysuper.model.fix;

/**
 * One permission of the fix config and the settings page that opens it.
 */
public class FixPermissionItem {
    private final int permissionId;
    private final IntentInfo intentInfo;

    public FixPermissionItem(int permissionId, IntentInfo intentInfo) {
        this.permissionId = permissionId;
        this.intentInfo = intentInfo;
    }

    public int getPermissionId() {
        return permissionId;
    }

    public IntentInfo getIntentInfo() {
        return intentInfo;
    }
}
