/*
 * Shows an incoming call and lets the user accept or reject it through CallManager. When the view
 * is created, showCallTheme picks a theme for the caller: the theme linked to the number if there
 * is one, otherwise the current global theme. From that theme it takes a downloaded video or image
 * path. If a path was found and call show is enabled in SettingsUtils, the full-screen CallView
 * displays it and carries its own accept and reject actions. Otherwise the plain layout shows the
 * contact name or number with a looked-up province and city.
 */
package com.quavafen.wallpaper.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.call.CallView;
import com.quavafen.wallpaper.call.CallManager;
import com.quavafen.wallpaper.model.bean.PhoneNumberInfo;
import com.quavafen.wallpaper.utils.RingtoneUtils;
import com.quavafen.wallpaper.utils.ThemeSettingManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.xmiles.sceneadsdk.event.EventMessage;

/**
 * 描述：来电界面
 */

public class InCallFragment extends BaseFragment {
    private static final String TAG = "InCallFragment";
    TextView phoneNumberTv;
    TextView areaTv;
    CallView callView;

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_in_call, container, false);
    }

    private void bindViews() {
        phoneNumberTv = (TextView) findView(R.id.tv_phone_number);
        areaTv = (TextView) findView(R.id.tv_phone_area);
        callView = (CallView) findView(R.id.call_view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before showCallTheme, which writes to callView and phoneNumberTv.
        bindViews();
        showCallTheme();
        bindClicks();
    }

    private void bindClicks() {
        // These buttons make the same CallManager calls as the CallView's onAccept and onReject
        // set in showCallTheme, so both layouts end the same way.
        findView(R.id.btn_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallManager.getInstance().hangup();
            }
        });
        findView(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallManager.getInstance().answerCall(getActivity());
            }
        });
    }

    @Override
    public void initData() {

    }

    protected void showCallTheme() {

        // The number is read once here; later numbers arrive through onCallEvent.
        String phoneNumber = CallManager.getInstance().getPhoneNumber();
        // Holds either a video or an image path, matching type. It stays null when the chosen
        // theme has neither file downloaded, which sends the flow to the plain-text branch below.
        String themeVideoPath = null;
        // 0：视频，1：图片
        int type = 0;
        ThemeData themeData = null;
        // With no number there is no per-contact lookup, so themeData stays null and the global
        // theme is used.
        if (!TextUtils.isEmpty(phoneNumber)) {
            themeData = ThemeSettingManager.findThemeByPhone(phoneNumber);
        }

        if (themeData != null) {
            // A video is used only when its download has finished; otherwise a downloaded image is
            // used, and with neither the path stays null.
            if (themeData.isVideo() && themeData.isVideoDownloadSuccess()) {
                // Weather themes choose the video by the saved weather code, so one theme can play
                // a different file depending on the last stored weather.
                if (themeData.getType() == ThemeData.TYPE_WEATHER) {
                    String weather = ThemeSettingManager.savedWeatherCode();
                    Log.d(TAG, "CurrentWeatherCode="+weather);
                    themeVideoPath = ThemeSettingManager.contactVideoPathForId(weather);
                    Log.d(TAG, "videoPath="+themeVideoPath);
                } else {
                    themeVideoPath = ThemeSettingManager.contactVideoPath(themeData.getId());
                }
                type = 0;
            } else if (themeData.isImageDownloadSuccess()){
                type = 1;
                themeVideoPath = ThemeSettingManager.contactImagePath(themeData.getId());
            }
        } else {
            // Same choice as the per-contact branch, but the paths come from the global-theme
            // getters instead of those keyed by theme id or weather.
            themeData = ThemeSettingManager.getCurrentTheme();
            if (themeData != null) {
                if (themeData.isVideo() && themeData.isVideoDownloadSuccess()) {
                    if (themeData.getType() == ThemeData.TYPE_WEATHER) {
                        String weather = ThemeSettingManager.savedWeatherCode();
                        Log.d(TAG, "CurrentWeatherCode="+weather);
                        themeVideoPath = ThemeSettingManager.themeVideoPathForId(weather);
                        Log.d(TAG, "videoPath="+themeVideoPath);
                    } else {
                        themeVideoPath = ThemeSettingManager.themeVideoPath();
                    }
                    type = 0;
                } else if (themeData.isImageDownloadSuccess()) {
                    type = 1;
                    themeVideoPath = ThemeSettingManager.themeImagePath();
                }
            }
        }
        // Both a non-empty path and the call-show setting are required. If either is missing, the
        // text display is used, even when a theme was found.
        if (!TextUtils.isEmpty(themeVideoPath) && SettingsUtils.isCallShowEnabled()) {
            // In this branch phoneNumberTv and areaTv are left untouched; the number goes to
            // callView instead.
            callView.setPhoneNumber(phoneNumber);
            callView.setType(type);
            callView.setVideoSource(themeVideoPath);
            callView.setVisibility(View.VISIBLE);
            callView.setOnUserActionListener(new CallView.UserActionListener() {
                @Override
                public void onAccept() {
                    CallManager.getInstance().answerCall(getActivity());
                }

                @Override
                public void onReject() {
                    CallManager.getInstance().hangup();
                }
            });
        } else {
            // A matching contact name is shown instead of the number; null means there is no
            // match.
            String contactName = RingtoneUtils.getContactNameByPhone(phoneNumber, getActivity());
            phoneNumberTv.setText(contactName == null ? phoneNumber : contactName);
            if (!TextUtils.isEmpty(phoneNumber)) {

                RingtoneUtils.lookupPhoneNumberInfo(getActivity(), phoneNumber, phoneNumberInfo -> showLocation(phoneNumberInfo));
            }
        }
    }

    private void showLocation(PhoneNumberInfo phoneNumberInfo) {
        // The area view is shown only when province or city is non-empty, as "province city", for
        // example "A B".
        if (areaTv != null && (!TextUtils.isEmpty(phoneNumberInfo.getProvince()) || !TextUtils.isEmpty(phoneNumberInfo.getCity()))) {
            areaTv.setVisibility(View.VISIBLE);
            areaTv.setText(phoneNumberInfo.getProvince() + " " + phoneNumberInfo.getCity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription covers the whole fragment lifetime, not only the view's lifetime; the
        // unregister in onDestroy must stay paired with it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(EventMessage event) {
        // Only code 8 is handled. Other codes on the same bus, such as those DialFragment reacts
        // to, are ignored here.
        switch (event.getWhat()) {
            // 更新号码
            case 8:

                // A number update only refreshes the text views. The theme chosen in showCallTheme
                // is not picked again.
                String phoneNumber = event.getData();
                String contactName = RingtoneUtils.getContactNameByPhone(phoneNumber, getActivity());
                phoneNumberTv.setText(contactName == null ? phoneNumber : contactName);
                if (!TextUtils.isEmpty(phoneNumber)) {

                    RingtoneUtils.lookupPhoneNumberInfo(getActivity(), phoneNumber, phoneNumberInfo -> showLocationFromEvent(phoneNumberInfo));
                }
                break;
        }
    }

    private void showLocationFromEvent(PhoneNumberInfo phoneNumberInfo) {
        // Same as showLocation, for lookups started by the number-update event.
        if (areaTv != null && (!TextUtils.isEmpty(phoneNumberInfo.getProvince()) || !TextUtils.isEmpty(phoneNumberInfo.getCity()))) {
            areaTv.setVisibility(View.VISIBLE);
            areaTv.setText(phoneNumberInfo.getProvince() + " " + phoneNumberInfo.getCity());
        }
    }
}
