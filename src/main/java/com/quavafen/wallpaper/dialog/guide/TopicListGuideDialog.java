/*
 * Shows a one-time guide on the topic list: a copy of a list item filled from a given theme, next
 * to a looping Lottie animation, prompting the user to tap a video. show records the guide as
 * offered, skips it when a current theme exists, dims the window to 20% alpha and anchors the
 * popup. Tapping either the item copy or the animation closes the popup, reports a video_guide
 * event and then runs the caller's dismiss callback. The layout is filled from the ThemeData
 * during construction.
 */
package com.quavafen.wallpaper.dialog.guide;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.stepaward.business.utils.WindowDimUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.imageloader.ImageLoaderManager;
import com.quavafen.wallpaper.imageloader.ImageRequest;
import com.quavafen.wallpaper.utils.ThemeSettingManager;

import org.json.JSONObject;

public class TopicListGuideDialog extends GuidePopupWindow {

    /**
     * Public preference key. shouldShow returns true only while this key is false or unset.
     */
    public static final String KEY_TOPIC_LIST_GUIDELINES = "key_TopicListGuidelines";

    private ThemeData theme;
    /**
     * Both click handlers run this after forceDismiss. A direct forceDismiss call from outside the
     * class does not run it.
     */
    private Runnable dismissCallback;

    public void setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public static void show(Activity activity, View anchorView, ThemeData theme, Runnable dismissCallback) {
        // The flag is written before the theme check, so the guide counts as offered even when it
        // is skipped because a theme is already set.
        SettingsUtils.putBoolean(KEY_TOPIC_LIST_GUIDELINES, true);
        if (ThemeSettingManager.getCurrentTheme() != null) {
            return;
        }
        WindowDimUtils.setBackgroundAlpha(activity, 0.2f);

        TopicListGuideDialog dialog = new TopicListGuideDialog(activity, theme);
        dialog.setActivity(activity);
        dialog.setDismissCallback(dismissCallback);
        // Both offsets are -8 dp converted to pixels, shifting the popup on each axis from where
        // position codes 3, 3 place it.
        dialog.showOnAnchor(anchorView, 3, 3,
                -SizeUtils.dp2px(8), -SizeUtils.dp2px(8));
    }

    public static boolean shouldShow() {
        return !SettingsUtils.getBoolean(KEY_TOPIC_LIST_GUIDELINES, false);
    }

    public TopicListGuideDialog(Context context, ThemeData theme) {
        super(context);
        this.theme = theme;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_topiclistguidelines, null);
        View contentView = view.findViewById(R.id.dialog_topiclistguidelines_item);
        TextView tipsView = view.findViewById(R.id.dialog_topiclistguidelines_tips);
        if (AppFlag.isEnabled()) {
            tipsView.setText("点击视频，设置个性铃声");
        } else {
            tipsView.setText("点击视频，设置个性壁纸");
        }

        LottieAnimationView secondImage = view.findViewById(R.id.dialog_topiclistguidelines_second_image);
        secondImage.setImageAssetsFolder("lottie/list_guide_anim/images");
        secondImage.setAnimation("lottie/list_guide_anim/data.json");
        secondImage.setRepeatMode(ValueAnimator.RESTART);
        secondImage.setRepeatCount(ValueAnimator.INFINITE);
        secondImage.playAnimation();

        secondImage.setOnClickListener(this::onAnimationClick);
        contentView.setOnClickListener(this::onItemClick);
        // bindTheme reads the theme field, so it has to run after that field is assigned above.
        bindTheme(view);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        int screenWidth = ScreenUtils.getAppScreenWidth();
        Resources resources = Utils.getApp().getResources();
        // Width is half of the screen width left after two 16 dp margins, plus 8 dp, using integer
        // division. For example, on a 1080 px screen where 16 dp is 48 px and 8 dp is 24 px, the
        // width is (1080 - 96) / 2 + 24 = 516 px.
        layoutParams.width = (screenWidth - resources.getDimensionPixelOffset(R.dimen.cpt_16dp) * 2) / 2 + resources.getDimensionPixelOffset(R.dimen.cpt_8dp);
        contentView.setLayoutParams(layoutParams);

        setContentView(view);
        setWidth(-2);
        setHeight(-2);
    }

    private void bindTheme(View view) {
        ImageView cover = view.findViewById(R.id.theme_list_item_image);
        ImageRequest request = new ImageRequest.Builder()
                .setUrl(theme.getCoverUrl())
                .setAnimate(true)
                .build();
        // The cover goes through the default image loader with animation enabled, using the cover
        // view's own context.
        ImageLoaderManager.getInstance().getDefaultLoader().display(cover, request, cover.getContext());

        TextView title = view.findViewById(R.id.theme_list_item_title);
        title.setText(theme.getTemplateName());

        TextView author = view.findViewById(R.id.theme_list_item_author);
        author.setText(theme.getAuthor());

        TextView likeCount = view.findViewById(R.id.theme_list_item_like);
        likeCount.setText(theme.getLikeCountText());
        likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_theme_list_like, 0, 0, 0);
    }

    @Override
    public void forceDismiss() {
        super.forceDismiss();

        try {
            JSONObject extra = new JSONObject();
            extra.put("video_guide_state", "壁纸点击引导");
            EventTracker.track("video_guide",extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    private void onAnimationClick(View view) {
        forceDismiss();
        // Runs after the popup has closed and the event has been tracked. show supplies this
        // callback from its argument through setDismissCallback.
        dismissCallback.run();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onItemClick(View view) {
        forceDismiss();
        dismissCallback.run();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
