/*
 * An after-call panel showing the number and how long the call lasted, with close, call-back, SMS
 * and ad actions passed to one UserActionListener. updateCallInfo fills in the number and the
 * duration. Clicks on the background and the buttons are mapped to the listener. The ad view's
 * click goes to the listener's optional onAdClicked.
 */
package com.quavafen.wallpaper.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.utils.TimeFormatter;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.widgets.AdView;

public class IdleView extends FrameLayout implements View.OnClickListener {

    private View rootView;
    private View idleContainer;
    private ImageView closeButton;
    private TextView phoneNumberView;
    private TextView callTimeView;
    private ImageView callButton;
    private ImageView smsButton;

    private UserActionListener userActionListener;
    private String phoneNumber;
    private AdView adView;

    /**
     * 用户行为监听器
     */
    public interface UserActionListener {

        /**
         * 关闭
         */
        void onClose();

        /**
         * 回拨
         */
        void onCall();

        /**
         * 发短信
         */
        void onSms();

        /**
         * A default no-op, so listeners that ignore ads do not need to implement it.
         */
        default void onAdClicked() {
        }
    }

    public IdleView(@NonNull Context context) {
        super(context);

        init();
    }

    public IdleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public IdleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Inflated without a parent and added as the only child, so the layout root's layout_
        // attributes are not applied.
        View root = LayoutInflater.from(getContext()).inflate(
                R.layout.idle_view,
                null
        );

        addView(root);

        rootView = findViewById(R.id.root_view);
        idleContainer = findViewById(R.id.idle_view);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        phoneNumberView = (TextView) findViewById(R.id.tv_phone_number);
        callTimeView = (TextView) findViewById(R.id.tv_call_time);
        callButton = (ImageView) findViewById(R.id.btn_call);
        smsButton = (ImageView) findViewById(R.id.btn_sms);
        // The outer root and the inner container are both clickable. The root closes the panel.
        // The container has no case in onClick, so taps on the panel body are consumed without
        // closing it.
        rootView.setOnClickListener(this);
        idleContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);

        adView = (AdView) findViewById(R.id.fry_ad_AdView);
        // Ad clicks are forwarded only when a listener is set.
        adView.setOnClick(() -> handleAdClick());
    }

    private void handleAdClick() {
        if (userActionListener != null) {
            userActionListener.onAdClicked();
        }
    }

    /**
     * 更新呼叫信息
     *
     * @param phoneNumber 电话号码
     * @param time 通话时长（毫秒）
     */
    public void updateCallInfo(String phoneNumber, long time) {
        this.phoneNumber = phoneNumber;

        phoneNumberView.setText(phoneNumber);

        String timeString;

        // Durations of one hour or more go to the long format in milliseconds. Shorter ones are
        // passed as whole seconds, truncated. Example: 65500 ms becomes 65 s, while 3600000 ms or
        // more uses formatLongDuration.
        if (time >= 3600 * 1000L) {
            timeString = TimeFormatter.formatLongDuration(time);
        } else {
            timeString = TimeFormatter.formatSeconds(time / 1000L);
        }

        callTimeView.setText("通话 " + timeString);
    }

    /**
     * 设置用户行为监听器
     *
     * @param l 用户行为监听器
     */
    public void setOnUserActionListener(UserActionListener l) {
        userActionListener = l;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The close button and the background share onClose. Every click, matched or not, is then
        // reported to the analytics tracker.
        switch (view.getId()) {
            case R.id.btn_close:
            case R.id.root_view:
                if (userActionListener != null) {
                    userActionListener.onClose();
                }
                break;

            case R.id.btn_call:
                if (userActionListener != null) {
                    userActionListener.onCall();
                }
                break;

            case R.id.btn_sms:
                if (userActionListener != null) {
                    userActionListener.onSms();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
