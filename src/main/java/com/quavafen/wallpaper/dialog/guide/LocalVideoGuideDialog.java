/*
 * Shows a one-time, full-screen hint that the user's own video can be used as a call show. The
 * static show first refuses a null, finishing or destroyed activity. It then clears the stored
 * enabled flag, dims the window to 40% alpha and anchors the popup. A tap anywhere on the content
 * closes the popup and restores the alpha.
 */
package com.quavafen.wallpaper.dialog.guide;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.business.utils.DensityUtils;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.stepaward.business.utils.WindowDimUtils;
import com.quavafen.wallpaper.R;

public class LocalVideoGuideDialog extends GuidePopupWindow {

    public static @Nullable
    LocalVideoGuideDialog show(Activity activity, View anchorView) {

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // The flag is cleared before the popup appears, so the hint counts as shown even if the
        // user never closes it.
        SettingsUtils.setLocalVideoGuideEnabled(false);
        WindowDimUtils.setBackgroundAlpha(activity, 0.4f);

        LocalVideoGuideDialog dialog = new LocalVideoGuideDialog(activity);
        dialog.setActivity(activity);
        // The last two arguments offset the popup by 7 dp on each axis, converted to pixels for
        // the current density.
        dialog.showOnAnchor(anchorView, 4, 4,
                SizeUtils.dp2px(7), SizeUtils.dp2px(7));
        return dialog;
    }

    private LocalVideoGuideDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_localvideo_guidelines, null);
        contentView.setOnClickListener(v -> {
            forceDismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView tipsView = contentView.findViewById(R.id.localvideo_guidelines_tips);
        tipsView.setText(Html.fromHtml("可以用自己的视频<br>做<font color=\"#EE4368\">来电秀</font>哦！"));

        setContentView(contentView);
        setWidth(DensityUtils.getScreenWidth(context));
        setHeight(DensityUtils.getScreenHeight(context));
    }
}
