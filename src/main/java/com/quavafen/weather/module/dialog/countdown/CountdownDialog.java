/*
 * Modal countdown dialog that shows the remaining time as mm:ss and closes itself when the time
 * runs out. Showing starts a timer with one-second ticks from the full duration, and each tick
 * rewrites the text. Timer expiry and the close button both call dismiss, which notifies the
 * listener's onDismiss; the OK button only calls onConfirm and leaves closing to the listener.
 * Stopping the dialog cancels and drops the timer, so the next show builds a fresh one.
 */
package com.quavafen.weather.module.dialog.countdown;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.weather.R;

public class CountdownDialog extends Dialog {

    private CountdownListener listener = null;

    private TextView countdownText;
    /**
     * Full duration in milliseconds; every show restarts from this value, not from where the last
     * countdown stopped.
     */
    private long countdownMillis;
    private CountdownTickTimer timer;
    private Activity activity;

    public interface CountdownListener {
        void onConfirm();

        void onDismiss();
    }

    public CountdownDialog(Activity context, long countdownTime, CountdownListener listener) {
        super(context, R.style.common_dialog_with_dim);
        // Called before setContentView, since Android requires window features to be requested
        // before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor a touch outside closes the dialog. It ends only through the
        // buttons, the timer, or dismiss called from outside.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.listener = listener;
        this.countdownMillis = countdownTime;
        this.activity = context;
        View view = LayoutInflater.from(context).inflate(R.layout.countdown_dialog_layout, null
                , false);

        countdownText = view.findViewById(R.id.countdown_num);

        view.findViewById(R.id.close_btn).setOnClickListener(v -> onCloseClick(v));
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> onOkClick(v));

        setContentView(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOkClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void show() {
        super.show();

        startTimer();
    }

    private void startTimer() {
        if (timer == null) {
            timer = new CountdownTickTimer(countdownMillis, 1000);
        }
        // Cancels any run that may still be active before starting, so showing twice restarts the
        // countdown rather than running it twice.
        timer.cancel();
        timer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener is notified on every call, even when the dialog was not showing.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private class CountdownTickTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountdownTickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated. For example, 125999 ms gives 125, which splits below
            // into minute 2 and second 5 and shows as 02:05. Minutes above 99 print with three
            // digits.
            millisUntilFinished /= 1000;

            int minute = (int) (millisUntilFinished / 60);

            int second = (int) (millisUntilFinished % 60);

            StringBuilder sb = new StringBuilder();

            sb.append((minute < 10 ? ("0" + minute) : (minute + "")))
                    .append(":")
                    .append((second < 10 ? ("0" + second) : (second + "")));

            countdownText.setText(sb);
        }

        @Override
        public void onFinish() {
            // Goes through the overridden dismiss, so the listener's onDismiss also fires when
            // time runs out.
            dismiss();
        }
    }
}
