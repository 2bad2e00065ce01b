package com.fenberen.ringshow.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenberen.ringshow.accessibilitysuper.core.AccessibilityFixController;
import com.test.rommatch.fragment.PermissionProcessFragment;

import java.util.Map;

/**
 * The one-key repair screen: starts the fix and, when the fix brings it back, shows how many
 * permissions are open (PermissionProcessFragment), each fix result fed to the fragment.
 */
public class OneRepairActivity extends AppCompatActivity {
    private PermissionProcessFragment fragment;
    private boolean started;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OneRepairActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        if (savedInstanceState != null) {
            started = savedInstanceState.getBoolean("started");
            fragment = (PermissionProcessFragment) getSupportFragmentManager().findFragmentById(container.getId());
        }
        if (fragment == null) {
            fragment = PermissionProcessFragment.newInstance(null, null);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("started", started);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccessibilityFixController controller = AccessibilityFixController.getInstance();
        if (!started) {
            started = true;
            controller.start(this);
        } else if (!controller.isRunning()) {
            for (Map.Entry<Integer, Integer> result : controller.getResults().entrySet()) {
                fragment.updatePermissionState(result.getKey(), result.getValue());
            }
        }
    }
}
