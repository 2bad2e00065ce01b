/*
 * Shows a full-screen popup anchored to a view, telling the user that a call show can be set for a
 * specific contact. The static show builds the popup, gives it the activity so the base class can
 * restore window alpha on close, and anchors it. Any tap on the content closes it through
 * forceDismiss, because the base class ignores plain dismiss calls.
 */
package com.quavafen.wallpaper.dialog.guide;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.business.utils.DensityUtils;
import com.quavafen.wallpaper.R;

public class ContactGuideDialog extends GuidePopupWindow {

    public static void show(Activity activity, View anchorView) {
        ContactGuideDialog dialog = new ContactGuideDialog(activity);
        dialog.setActivity(activity);
        dialog.showOnAnchor(anchorView, 4, 0);
    }

    public ContactGuideDialog(Context context) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_contact_guide, null);
        TextView tipsView = contentView.findViewById(R.id.tv_guide_tips);
        // Html.fromHtml turns the font tag into a colored span and the br into a line break. The
        // two non-breaking spaces indent the second line.
        tipsView.setText(Html.fromHtml("可以为<font color=\"#EE4368\">特定联系人</font><br>&nbsp;&nbsp;设置来电秀哦！"));
        contentView.setOnClickListener(v -> {
            forceDismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setContentView(contentView);
        setWidth(DensityUtils.getScreenWidth(context));
        setHeight(DensityUtils.getScreenHeight(context));
    }
}
