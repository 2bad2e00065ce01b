/*
 * Shows the active call's screen: the number or matching contact name, its province and city, call
 * duration and a card slot number, plus a child area that switches between the call menu and a
 * dial keyboard. onViewCreated binds the text views, fills them from CallManager and places an
 * InCallMenuFragment tagged "menu" in inCallContainer. Later changes arrive as EventMessage posts
 * on the default EventBus and are handled on the main thread. InCallMenuFragment's keyboard key
 * posts code 5, which adds a KeyboardFragment tagged "keyboard" the first time and only shows it
 * after that; code 4 switches back to the menu.
 */
package com.quavafen.wallpaper.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.call.CallManager;
import com.quavafen.wallpaper.model.bean.PhoneNumberInfo;
import com.quavafen.wallpaper.utils.RingtoneUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.xmiles.sceneadsdk.event.EventMessage;

/**
 * 描述：拨打电话
 */

public class DialFragment extends BaseFragment {
    private static final String TAG = "DialFragment";
    TextView phoneNumberTv;
    TextView areaTv;
    TextView timeTv;
    TextView cardNoTv;

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dial, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first, because setupContent writes to phoneNumberTv.
        findViews();
        setupContent();
    }

    private void findViews() {
        areaTv = (TextView) findView(R.id.tv_phone_area);
        timeTv = (TextView) findView(R.id.inCallTimeTv);
        cardNoTv = (TextView) findView(R.id.inCallCardNoTv);
        phoneNumberTv = (TextView) findView(R.id.inCallPhoneNumberTv);
    }

    private void setupContent() {
        findView(R.id.inCallActionIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallManager.getInstance().hangup();
            }
        });

        // The tag "menu" is the name onCallEvent later uses to hide or show this child.
        // commitAllowingStateLoss lets the change go through even after the host's state is saved,
        // but such a change is not restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.inCallContainer, new InCallMenuFragment(), "menu")
                .commitAllowingStateLoss();


        String phoneNumber = CallManager.getInstance().getPhoneNumber();
        String contactName = RingtoneUtils.getContactNameByPhone(phoneNumber, getActivity());
        // A matching contact name is shown instead of the number; a null name means no match, so
        // the raw number is shown.
        phoneNumberTv.setText(contactName == null ? phoneNumber : contactName);
        // A null or empty number skips the location lookup, so the area view stays as the layout
        // set it.
        if (!TextUtils.isEmpty(phoneNumber)) {

            RingtoneUtils.lookupPhoneNumberInfo(getActivity(), phoneNumber, phoneNumberInfo -> showLocation(phoneNumberInfo));
        }
    }

    private void showLocation(PhoneNumberInfo phoneNumberInfo) {
        // The area view is shown only when province or city is non-empty, as "province city"; for
        // example, "A" and "B" show "A B". Otherwise the view keeps its previous visibility and
        // text.
        if (areaTv != null && (!TextUtils.isEmpty(phoneNumberInfo.getProvince()) || !TextUtils.isEmpty(phoneNumberInfo.getCity()))) {
            areaTv.setVisibility(View.VISIBLE);
            areaTv.setText(phoneNumberInfo.getProvince() + " " + phoneNumberInfo.getCity());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts from onCreate to onDestroy. The matching unregister stops the
        // default bus from holding and calling this fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(EventMessage event) {
        // Codes with no case here are ignored. Each case reads its payload from event.getData() as
        // a string.
        switch (event.getWhat()) {
            // 更新号码
            case 8:

                // Same steps as setupContent, but for the number carried by the event rather than
                // the one CallManager holds.
                String phoneNumber = event.getData();
                String contactName = RingtoneUtils.getContactNameByPhone(phoneNumber, getActivity());
                phoneNumberTv.setText(contactName == null ? phoneNumber : contactName);
                if (!TextUtils.isEmpty(phoneNumber)) {

                    RingtoneUtils.lookupPhoneNumberInfo(getActivity(), phoneNumber, phoneNumberInfo -> showLocationFromEvent(phoneNumberInfo));
                }
                break;
            // 通话时长
            case 21:
                if (timeTv != null) {
                    timeTv.setText(event.getData());
                }
                break;
            // 收起拨号键盘
            case 4:
                getChildFragmentManager().beginTransaction()
                        .hide(getChildFragmentManager().findFragmentByTag("keyboard"))
                        .show(getChildFragmentManager().findFragmentByTag("menu"))
                        .commitAllowingStateLoss();
                break;
            // 显示拨号键盘
            case 5:
                // The keyboard child is created only on the first request; later requests show
                // that same instance again and hide the menu.
                if (getChildFragmentManager().findFragmentByTag("keyboard") == null) {
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.inCallContainer, new KeyboardFragment(), "keyboard")
                            .hide(getChildFragmentManager().findFragmentByTag("menu"))
                            .commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction()
                            .hide(getChildFragmentManager().findFragmentByTag("menu"))
                            .show(getChildFragmentManager().findFragmentByTag("keyboard"))
                            .commitAllowingStateLoss();
                }

                break;
            // 显示卡槽序号
            case 7:
                cardNoTv.setVisibility(View.VISIBLE);
                // The data is parsed as an integer and shown one higher, so "0" displays as "1".
                // Data that is not an integer throws NumberFormatException here.
                cardNoTv.setText(String.valueOf(Integer.valueOf(event.getData()) + 1));
                break;
        }
    }

    /**
     * Same check and format as showLocation, used for lookups started by a number-update event.
     */
    private void showLocationFromEvent(PhoneNumberInfo phoneNumberInfo) {
        if (areaTv != null && (!TextUtils.isEmpty(phoneNumberInfo.getProvince()) || !TextUtils.isEmpty(phoneNumberInfo.getCity()))) {
            areaTv.setVisibility(View.VISIBLE);
            areaTv.setText(phoneNumberInfo.getProvince() + " " + phoneNumberInfo.getCity());
        }
    }
}
