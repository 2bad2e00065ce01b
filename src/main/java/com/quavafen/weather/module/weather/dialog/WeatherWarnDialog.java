/*
 * Shows a weather warning whose background, icon and button art are chosen by a numeric level,
 * together with a title and a message. showWarning stores the three values and then shows the
 * dialog. onStart applies them to the views found in onCreate, so they are refreshed on every
 * show. The confirm button only dismisses.
 */
package com.quavafen.weather.module.weather.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.weather.R;

public class WeatherWarnDialog extends Dialog {

    private RelativeLayout bgLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;

    private int level;
    private String title;
    private String message;

    /**
     * Package-visible fields, reassigned on every onStart from the views' current drawables.
     */
    LevelListDrawable bgDrawable;
    LevelListDrawable iconDrawable;
    LevelListDrawable buttonDrawable;

    public WeatherWarnDialog(@NonNull Activity context) {
        super(context, R.style.Theme_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_weather_warn, null);
        setContentView(contentView);

        bgLayout = contentView.findViewById(R.id.rl_bg);
        iconView = contentView.findViewById(R.id.iv_top);
        titleView = contentView.findViewById(R.id.tv_title);
        messageView = contentView.findViewById(R.id.tv_message);
        confirmView = contentView.findViewById(R.id.tv_confirm);

        confirmView.setOnClickListener(this::onConfirmClick);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The values must be set before super.show(), because show() triggers onStart, which reads
     * them.
     */
    public void showWarning(int level, String title, String message) {
        this.level = level;
        this.title = title;
        this.message = message;
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The layout's background, icon image and button background must be LevelListDrawables, or
        // these casts throw ClassCastException. setLevel selects the item whose level range
        // contains level, so all three parts switch art together.
        bgDrawable = (LevelListDrawable) bgLayout.getBackground();
        bgDrawable.setLevel(level);

        iconDrawable = (LevelListDrawable) iconView.getDrawable();
        iconDrawable.setLevel(level);

        buttonDrawable = (LevelListDrawable) confirmView.getBackground();
        buttonDrawable.setLevel(level);

        titleView.setText(title);
        messageView.setText(message);
    }
}
