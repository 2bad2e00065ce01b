/*
 * Shows a themed, title-less dialog about withdrawals with optional title and message, a close
 * button and a complaint button. It is created through `Builder`, which passes context, title and
 * message to the constructor. The complaint button opens the same feedback web page as the mine
 * tab's feedback item, then dismisses the dialog. Both buttons report the click to the Sensors
 * Data tracker after acting.
 */
package com.quavafen.weather.module.mine.complaint;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.weather.R;

public class WithdrawComplaintDialog extends Dialog {

    private Context context;
    private String title;
    private String message;

    public WithdrawComplaintDialog(Builder builder) {
        super(builder.context, R.style.common_dialog_with_dim);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of `setContentView`.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;

        View storyLayout = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_complaint, null, false);

        // A null or empty title or message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = storyLayout.findViewById(R.id.dialog_title);
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = storyLayout.findViewById(R.id.dialog_message);
            messageView.setText(message);
        }

        // The views are looked up in the inflated layout, before it becomes the dialog's content.
        storyLayout.findViewById(R.id.dialog_close_button).setOnClickListener(this::onCloseClicked);
        storyLayout.findViewById(R.id.dialog_complaint_button).setOnClickListener(this::onComplaintClicked);

        setContentView(storyLayout);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        dismiss();
        // Tracking runs after `dismiss`, so the click is recorded even though the dialog is
        // already closing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onComplaintClicked(View v) {
        // Builds the same feedback URL and route as the feedback item in `MineFragment`, so both
        // entry points open one page.
        String feedbackUrl = AgreementLoader.buildUrl("scenead_frontend_service/common?funid=11&appid=1");
        ARouter.getInstance()
                .build("/web/CommonWebViewPage")
                .withString("title", getContext().getString(R.string.setting_feedback))
                .withString("html", feedbackUrl)
                .navigation();
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Collects constructor inputs; title and message stay null unless set.
     */
    public static final class Builder {
        private Context context;
        private String title;
        private String message;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each call constructs a new dialog from the builder's current values; the dialog is not
         * shown here.
         */
        public WithdrawComplaintDialog build() {
            WithdrawComplaintDialog dialog = new WithdrawComplaintDialog(this);
            return dialog;
        }
    }

}
