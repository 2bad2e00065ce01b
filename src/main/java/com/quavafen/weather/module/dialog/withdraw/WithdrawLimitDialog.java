/*
 * Dialog showing the daily withdrawal limit and today's withdrawn amount, both in yuan. Title,
 * message and button text replace the layout's defaults only when non-empty. The button hands the
 * dialog to the caller's listener, or dismisses it when there is none; the close icon always
 * dismisses.
 */
package com.quavafen.weather.module.dialog.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.weather.R;

public class WithdrawLimitDialog extends Dialog {

    private Context context;
    private int dailyLimit;
    private String title;
    private String message;
    private String buttonText;
    private DialogClickListener listener;

    public WithdrawLimitDialog(Context context, String title, String message,
                               int dailyWithdraw, int dailyLimit, String buttonText,
                               DialogClickListener listener) {
        super(context, R.style.common_dialog_with_dim);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context = context;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.listener = listener;

        // A null parent means the root's layout_ attributes are ignored. For dailyLimit 200 and
        // dailyWithdraw 50 the labels read 单日额度200元 and 50元.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_exceed_limit,
                null, false);
        ((TextView) view.findViewById(R.id.tv_everyday_limit)).setText("单日额度" + dailyLimit + "元");
        ((TextView) view.findViewById(R.id.tv_today_withdraw_count)).setText(dailyWithdraw + "元");

        // Null or empty values keep the layout's own text.
        if (!TextUtils.isEmpty(title))
            ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        if (!TextUtils.isEmpty(message))
            ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        if (!TextUtils.isEmpty(buttonText))
            ((TextView) view.findViewById(R.id.dialog_button)).setText(buttonText);

        view.findViewById(R.id.dialog_button).setOnClickListener(v -> handleConfirm(listener, v));
        view.findViewById(R.id.iv_close).setOnClickListener(this::dismissOnClose);
        setContentView(view);
    }

    /**
     * With a listener the dialog is not dismissed here; the listener decides.
     */
    private void handleConfirm(DialogClickListener listener, View v) {
        if (listener != null)
            listener.onClick(WithdrawLimitDialog.this);
        else
            dismiss();
    }

    @SensorsDataInstrumented
    private void dismissOnClose(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface DialogClickListener {
        void onClick(Dialog dialog);
    }
}
