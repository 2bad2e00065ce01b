/*
 * Shows a modal prompt for turning on the floating window. The back key and taps outside the
 * dialog are ignored, so only its two buttons close it. Cancel just dismisses. Confirm either
 * starts the float-window permission flow and opens the permission guide, or, when permission is
 * already granted, switches the floating window on and shows it. Both showing the dialog and
 * tapping confirm log a "weather_float" event.
 */
package com.quavafen.weather.module.weather.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.wallpaper.utils.IntentLauncher;
import com.quavafen.weather.R;
import com.quavafen.weather.module.floatwindow.FloatWindowManager;
import com.test.rommatch.activity.RomPermissionManager;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.fragment.PermissionFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatPermissionDialog extends Dialog {

    private TextView tvConfirm;
    /**
     * Kept because the permission manager and the permission guide are both started from an
     * Activity rather than a plain context.
     */
    private Activity activity;



    public FloatPermissionDialog(Activity activity) {
        super(activity, R.style.Theme_CustomDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_float_window_permission_request, null);
        setContentView(view);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                // Without permission, the dialog stays open while the permission flow and guide
                // run. WholeHourTipsDialog rechecks the permission on resume and dismisses this
                // dialog there. With permission, the switch is turned on before the window is
                // shown, and the dialog closes.
                if (!PermissionChecker2.hasFloatWindowPermission(getContext())) {
                    RomPermissionManager.getInstance().init(activity, new ArrayList<AutoPermission>(1))
                            .showFloatWindow(new PermissionFragment(), FloatPermissionDialog::onPermissionResult);
                    IntentLauncher.startPermissionGuide(activity, 1);
                } else {
                    FloatWindowManager.INSTANCE.setSwitchEnabled(true);
                    FloatWindowManager.INSTANCE.showFloatWindow(getContext());
                    dismiss();

                }

                // Logged whichever branch was taken.
                try {
                    JSONObject mObj = new JSONObject();
                    mObj.put("float_state", "马上开启点击");
                    EventTracker.track("weather_float", mObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Left empty so the back key cannot close the dialog, matching setCancelable(false).
     */
    @Override
    public void onBackPressed() {

    }

    private static void onPermissionResult(int result) {
    }

    @Override
    public void show() {
        // The display event is logged after the dialog is actually shown, once per call.
        super.show();

        try {
            JSONObject mObj = new JSONObject();
            mObj.put("float_state", "弹窗开启展示");
            EventTracker.track("weather_float", mObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
