/*
 * A failure placeholder that centres an inflated layout and lets the host retry. Each constructor
 * calls initView, which adds the layout and wires its refresh button to whatever listener
 * setOnRefreshListener last stored. show and hide change visibility only; they neither trigger nor
 * cancel a refresh.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.wallpaper.R;

public class LoadFailView extends FrameLayout {

    private TextView refreshButton;
    private RefreshListener refreshListener;

    public interface RefreshListener {
        void onRefresh();
    }

    public LoadFailView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LoadFailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadFailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating without a parent drops the layout root's own layout params; the centred
        // wrap_content params below take their place.
        View infoView = LayoutInflater.from(getContext()).inflate(R.layout.load_fail_view, null);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(infoView, params);

        // Searches the child just added; the layout must contain btn_refresh as a TextView for the
        // cast and listener to work.
        refreshButton = (TextView) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(v -> {
            // A click before any listener is set does nothing here but is still passed to the
            // tracking helper below.
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

}
