package com.test.rommatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.test.rommatch.dialog.PermissionTipsDialog;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.PermissionUtil;

import java.util.ArrayList;

/**
 * The permission list screen: a see-through host of PermissionTipsDialog, which lists the
 * permissions and opens their settings pages one by one. When the dialog goes (all open, or
 * closed), it finishes with RESULT_OK and an Intent, which ThemeDetailsActivity reads under
 * request code 100 to set the call show or offer the retain dialog.
 */
public class PermissionListActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 100;
    /**
     * The dialog lists every permission handed to start when true, else the enabled ones.
     */
    public static boolean showAllPermissions;
    private static ArrayList<AutoPermission> permissions = new ArrayList<>();

    /**
     * @param isNewType true when the caller goes on at once (the retain dialog's retry) rather
     *                  than waiting for the result
     */
    public static void start(Activity activity, ArrayList<AutoPermission> permissions, boolean isNewType) {
        PermissionListActivity.permissions = permissions;
        Intent intent = new Intent(activity, PermissionListActivity.class);
        if (isNewType) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Lists every permission handed in; close as in start's isNewType.
     */
    public static void startAll(Activity activity, ArrayList<AutoPermission> permissions, boolean close) {
        showAllPermissions = true;
        start(activity, permissions, close);
    }

    /**
     * The list PermissionTipsDialog shows.
     */
    public static ArrayList<AutoPermission> getPermissions() {
        return showAllPermissions ? permissions : PermissionUtil.getEnabledPermissions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListDialog dialog = new ListDialog(this);
        dialog.setCallback(this::finishWithResult);
        dialog.show("permission_list");
    }

    private void finishWithResult() {
        if (!isFinishing()) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Finishes the screen when the dialog goes, whichever way it is closed.
     */
    public static class ListDialog extends PermissionTipsDialog {
        public ListDialog(PermissionListActivity activity) {
            super(activity);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (getActivity() instanceof PermissionListActivity) {
                ((PermissionListActivity) getActivity()).finishWithResult();
            }
        }
    }
}
