package com.fenberen.ringshow.accessibilitysuper.model.fix;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The settings page of one permission: an action, or a package and class, with an optional data
 * uri and the app's package name as an extra under extraKey.
 */
public class IntentInfo {
    private final String action;
    private final String packageName;
    private final String className;
    private final String data;
    private final String extraKey;
    private final String extraValue;

    public IntentInfo(String action, String packageName, String className, String data, String extraKey, String extraValue) {
        this.action = action;
        this.packageName = packageName;
        this.className = className;
        this.data = data;
        this.extraKey = extraKey;
        this.extraValue = extraValue;
    }

    public Intent getIntent() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            intent.setComponent(new ComponentName(packageName, className));
        }
        if (!TextUtils.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }
        if (!TextUtils.isEmpty(extraKey)) {
            intent.putExtra(extraKey, extraValue);
        }
        return intent;
    }
}
