/*
 * Shows a one-time guide on the theme details screen with a looping animation and a set label,
 * worded for ringtone or wallpaper depending on AppFlag. show writes the stored flag before
 * deciding anything, and shouldShow reads it, so the guide is offered at most once. It is also
 * skipped when a current theme already exists. Tapping the animation or the set label closes it
 * via forceDismiss, which also reports a video_guide event. The window is sized to its content,
 * not to the screen.
 */
package com.quavafen.wallpaper.dialog.guide;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.stepaward.business.utils.WindowDimUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.ThemeSettingManager;

import org.json.JSONObject;

public class ThemeDetailsGuideDialog extends GuidePopupWindow {

    /**
     * Preference key: a value of false, or no value at all, means the guide has not been offered
     * yet.
     */
    private static final String KEY_THEME_DETAILS_GUIDELINES = "key_ThemeDetailsGuidelines";

    @Nullable
    public static ThemeDetailsGuideDialog show(Activity activity, View anchorView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // The guide is marked as shown before the current-theme check, so a user who already has a
        // theme never gets this guide later either.
        SettingsUtils.putBoolean(KEY_THEME_DETAILS_GUIDELINES, true);
        if (ThemeSettingManager.getCurrentTheme() != null) {
            return null;
        }
        WindowDimUtils.setBackgroundAlpha(activity, 0.4f);
        ThemeDetailsGuideDialog dialog = new ThemeDetailsGuideDialog(activity);
        dialog.setActivity(activity);
        // Rechecked just before showing, so the popup is never attached to an activity that began
        // finishing during construction.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // Both pixel offsets evaluate to zero, so the popup sits exactly where position codes 3, 3
        // place it relative to the anchor.
        dialog.showOnAnchor(anchorView, 3, 3,
                SizeUtils.dp2px(0), -SizeUtils.dp2px(0));
        return dialog;
    }

    public static boolean shouldShow() {
        return !SettingsUtils.getBoolean(KEY_THEME_DETAILS_GUIDELINES, false);
    }

    private ThemeDetailsGuideDialog(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_themedetailsguidelines, null);
        TextView setShowTextView = view.findViewById(R.id.dialog_themedetailsguidelines_set_show);
        LottieAnimationView animationView = view.findViewById(R.id.ic_dialog_themedetailsguidelines_image);

        animationView.setImageAssetsFolder("lottie/detail_guide/images");
        animationView.setAnimation("lottie/detail_guide/data.json");
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.playAnimation();

        animationView.setOnClickListener(this::onAnimationClick);
        setShowTextView.setOnClickListener(this::onSetClick);

        ScreenUtils.getAppScreenWidth();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) setShowTextView.getLayoutParams();
        setShowTextView.setLayoutParams(layoutParams);

        setContentView(view);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the measured size of the
        // inflated layout on both axes.
        setWidth(-2);
        setHeight(-2);

        TextView setView = view.findViewById(R.id.dialog_themedetailsguidelines_set_show);
        TextView tipsView = view.findViewById(R.id.dialog_themedetailsguidelines_tips);
        // AppFlag decides which action the guide advertises, and the label, its top icon and the
        // tip text all switch together.
        if (AppFlag.isEnabled()) {
            setView.setText("设铃声");
            setView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_set_call_ring, 0, 0);
            tipsView.setText("点击设置个性铃声");
        } else {
            setView.setText("设桌面");
            setView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_set_wallpaper, 0, 0);
            tipsView.setText("点击设置个性桌面壁纸");
        }
    }

    @Override
    public void forceDismiss() {
        super.forceDismiss();
        // Tracking errors are caught and printed, so a JSON or tracker failure cannot undo or
        // interrupt the close that already happened above.
        try {
            JSONObject extra = new JSONObject();
            extra.put("video_guide_state", "设置桌面");
            EventTracker.track("video_guide",extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    private void onAnimationClick(View view) {
        forceDismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSetClick(View view) {
        forceDismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
