package com.fenberen.ringshow.accessibilitysuper.core;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.blankj.utilcode.util.Utils;
import com.fenberen.ringshow.accessibilitysuper.cmshow.FloatWindow;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.fenberen.ringshow.accessibilitysuper.util.FixStateUtil;
import com.fenberen.ringshow.accessibilitysuper.util.PermissionPrefs;
import com.fenberen.ringshow.main.ManualFixActivity;
import com.test.rommatch.activity.RomPermissionManager;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.PermissionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The one-key fix: opens the settings page of each missing permission in turn and, through
 * FixAccessibilityService (which the user enables in the system's accessibility settings),
 * switches the app's toggle on, then goes back and opens the next. Pages it can't work through
 * stay missing for the manual repair.
 */
public class AccessibilityFixController {
    private static AccessibilityFixController instance;

    private final ArrayList<AutoPermission> queue = new ArrayList<>();
    private final Map<Integer, Integer> results = new LinkedHashMap<>();
    private AccessibilityService service;
    private FloatWindow floatWindow;
    private AutoPermission current;
    private Intent returnTo;
    private boolean pending;
    private boolean running;
    private int opened;

    public static synchronized AccessibilityFixController getInstance() {
        if (instance == null) {
            instance = new AccessibilityFixController();
        }
        return instance;
    }

    /**
     * Queues every permission of the list that the checker doesn't report granted.
     */
    public void prepare() {
        queue.clear();
        results.clear();
        current = null;
        pending = false;
        running = false;
        opened = 0;
        Context context = Utils.getApp();
        for (AutoPermission permission : PermissionChecker2.filter(PermissionUtil.getAllPermissions())) {
            if (PermissionChecker2.getPermissionState(context, permission.getPermissionId(), 2) != PermissionChecker2.STATE_GRANTED) {
                queue.add(permission);
            }
        }
    }

    public void setFloatWindow(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The state (AutoPermission 1 open / 3 not open) each permission of the last fix ended in.
     */
    public Map<Integer, Integer> getResults() {
        return results;
    }

    /**
     * Without the service connected, leads the user to enable it first (ManualFixActivity) and
     * starts once it connects. A screen that starts the fix is brought back when it ends.
     */
    public void start(Context context) {
        if (context instanceof Activity) {
            returnTo = new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        if (service == null) {
            pending = true;
            ManualFixActivity.start(context);
            return;
        }
        running = true;
        if (floatWindow != null) {
            floatWindow.attach(service, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY);
        }
        next();
    }

    private void next() {
        if (queue.isEmpty()) {
            finish();
            return;
        }
        current = queue.remove(0);
        report(current, AutoPermission.STATE_REQUESTING);
        Intent intent = RomPermissionManager.getInstance().getPermissionIntent(current.getPermissionId());
        if (intent == null) {
            intent = RomPermissionManager.getInstance().getAppDetailsIntent();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            service.startActivity(intent);
        } catch (Exception e) {
            report(current, AutoPermission.STATE_NOT_OPEN);
            next();
        }
    }

    private void finish() {
        current = null;
        running = false;
        FixStateUtil.setFixed(Utils.getApp(), true);
        if (floatWindow != null) {
            floatWindow.finish(opened);
        }
        if (returnTo != null && service != null) {
            service.startActivity(returnTo);
        }
    }

    private void report(AutoPermission permission, int state) {
        permission.setState(state);
        results.put(permission.getPermissionId(), state);
        if (floatWindow != null) {
            floatWindow.onPermissionState(permission.getPermissionId(), state);
        }
    }

    void onServiceConnected(AccessibilityService connected) {
        service = connected;
        if (pending) {
            pending = false;
            start(connected);
        }
    }

    void onServiceDisconnected() {
        service = null;
        if (current != null) {
            report(current, AutoPermission.STATE_NOT_OPEN);
            queue.clear();
            finish();
        }
    }

    /**
     * A window of the settings page changed: switch on the first toggle that is off, else open the
     * app's row of a list of apps. After the toggle the permission counts as open and the fix goes
     * back to open the next page.
     */
    void onWindowChanged(AccessibilityNodeInfo root) {
        if (current == null || root == null || TextUtils.equals(root.getPackageName(), service.getPackageName())) {
            return;
        }
        AccessibilityNodeInfo toggle = findUncheckedToggle(root);
        if (toggle != null) {
            click(toggle);
            String key = PermissionChecker2.getPrefKey(current.getPermissionId());
            if (key != null) {
                PermissionPrefs.getInstance(service).putBoolean(key, true);
            }
            opened++;
            report(current, AutoPermission.STATE_OPEN);
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            next();
            return;
        }
        String appName = RomPermissionManager.getAppName();
        if (!TextUtils.isEmpty(appName)) {
            List<AccessibilityNodeInfo> rows = root.findAccessibilityNodeInfosByText(appName);
            if (rows != null && !rows.isEmpty()) {
                click(rows.get(0));
            }
        }
    }

    private static AccessibilityNodeInfo findUncheckedToggle(AccessibilityNodeInfo node) {
        if (node == null) {
            return null;
        }
        if (node.isCheckable() && !node.isChecked() && node.isEnabled()) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findUncheckedToggle(node.getChild(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(AccessibilityNodeInfo node) {
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        if (node != null) {
            node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
    }
}
