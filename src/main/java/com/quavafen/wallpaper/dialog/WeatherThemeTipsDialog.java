/*
 * Single-button tips dialog using the full-screen style. Tapping confirm only dismisses it and
 * reports nothing back. Callers construct it with the activity and call show(tag).
 */
package com.quavafen.wallpaper.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quavafen.wallpaper.R;

public class WeatherThemeTipsDialog extends BaseDialog2 {

    public WeatherThemeTipsDialog() {
        super();
    }

    public WeatherThemeTipsDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.tv_confirm) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must come before the dialog is created, so it is set in onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_weather_theme_tips;
    }

    @Override
    public void initViews(View v) {
        setClickListenerById(R.id.tv_confirm);
    }
}
