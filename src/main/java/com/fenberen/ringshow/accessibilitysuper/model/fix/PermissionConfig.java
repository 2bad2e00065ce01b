package com.fenberen.ringshow.accessibilitysuper.model.fix;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings pages of the permissions on this device, the first item of an id winning.
 */
public class PermissionConfig {
    private final List<FixPermissionItem> items = new ArrayList<>();

    public List<FixPermissionItem> getItems() {
        return items;
    }
}
