/*
 * Shows a dialog that cannot be cancelled. It either confirms the located region or reports that
 * locating failed, and it records each step as a "we_np_process" tracking event. Callers use
 * showWithLocation, which stores the flag and location before show(), so that onStart, which runs
 * while the dialog is being shown, can fill the views from them. onCreate inflates the layout once
 * and keeps the view references that onStart reads. The confirm button only dismisses. The
 * reselect button dismisses and then routes to the location-selection screen.
 */
package com.quavafen.weather.module.weather.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.location.LocationData;
import com.quavafen.stepaward.business.utils.LocationUtils;
import com.quavafen.weather.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationSuccessDialog extends Dialog {

    /**
     * Applies the custom dialog theme from resources.
     */
    public LocationSuccessDialog(Activity context) {
        super(context, R.style.Theme_CustomDialog);
    }

    private LocationData location;

    private boolean hasLocation;

    private TextView locationText;
    private TextView confirmText;
    private TextView messageText;
    private TextView selectText;
    /**
     * Captured from the layout in onCreate so onStart can restore the original message after a
     * failed-location message replaced it on an earlier show.
     */
    private CharSequence defaultMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the empty onBackPressed, these keep the dialog open until one of the two
        // buttons is pressed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_location_success_tips, null);
        setContentView(contentView);

        locationText = contentView.findViewById(R.id.tv_location);
        confirmText = contentView.findViewById(R.id.tv_confirm);
        messageText = contentView.findViewById(R.id.tv_message);
        selectText = contentView.findViewById(R.id.tv_select);
        defaultMessage = messageText.getText();

        confirmText.setOnClickListener(this::onConfirmClick);
        selectText.setOnClickListener(this::onReselectClick);
    }

    /**
     * Left empty so the back key does not dismiss the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        // Dismissal happens before tracking, so a JSONException while building the properties only
        // skips the event and cannot leave the dialog open.
        dismiss();
        try {
            JSONObject properties = new JSONObject();
            properties.put("np_process", "确认无误");
            EventTracker.track("we_np_process", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reports the clicked view to the auto-track helper after the custom event has been sent.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onReselectClick(View v) {
        dismiss();

        // Two events are sent in order, the manual-reselect choice and then the region-picker
        // display, each in its own try so one failure does not skip the other.
        try {
            JSONObject properties = new JSONObject();
            properties.put("np_process", "手动重选");
            EventTracker.track("we_np_process", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject properties = new JSONObject();
            properties.put("np_process", "地区弹窗展示");
            EventTracker.track("we_np_process", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Opens the location-selection activity through the router, passing an "enter" extra that
        // names this dialog as the entry point.
        ARouter.getInstance().build("/weather/selectLocationActivity")
                .withString("enter", "新手弹窗")
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // hasLocation picks the content. When true, the text reads province-city-district with the
        // confirm button shown, for example "P-C-D" for province P, city C and district D. When
        // false, location is never read, so it may be null.
        if (hasLocation) {
            locationText.setText(location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict());
            confirmText.setVisibility(View.VISIBLE);
            messageText.setText(defaultMessage);
        } else {
            locationText.setText("地区获取失败");
            confirmText.setVisibility(View.GONE);

            // With location services on, the message asks for manual selection; with them off, it
            // asks the user to turn location on.
            if (LocationUtils.isLocationServiceEnabled(getContext())) {
                messageText.setText("获取地区失败，请手动选择地区");
            } else {
                messageText.setText("请开启定位开关，以自动获取地区天气");
            }
        }
    }

    /**
     * Must be used instead of show() so the fields are set before onStart reads them; the display
     * event is tracked after show() returns.
     */
    public void showWithLocation(boolean hasLocation, LocationData locationData) {
        this.hasLocation = hasLocation;
        this.location = locationData;
        show();

        try {
            JSONObject properties = new JSONObject();
            properties.put("np_process", "地点确认弹窗展示");
            EventTracker.track("we_np_process", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
