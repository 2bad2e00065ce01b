/*
 * Lets the user choose which of two device accounts a WeChat login should bind to. Input comes
 * from a SelectDeviceBean in the launch Intent. initView fills two fixed cards from the first two
 * list entries, with the first card selected. Taps move both the highlight and selectedIndex.
 * onConfirm sends the chosen account's token and the WeChat openid through
 * LoginPresenter.changeToken, and onLoginSuccess returns RESULT_OK to the caller.
 */
package com.quavafen.weather.module.login;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.utils.VersionChecker;
import com.quavafen.weather.R;
import com.quavafen.weather.module.login.view.LoginView;

import java.util.ArrayList;

/**
 * 同一微信号登陆多手机id时，选择使用那个账户（手机id）
 */
@Route(path = "/account/selectDevices")
public class SelectDeviceActivity extends BaseActivity implements LoginView {

    /**
     * Used by start and compared in LoginActivity.onActivityResult, so one constant keeps the
     * launch and the check in step.
     */
    public final static int requestCode = 1001;

    /**
     * Set from the Intent extra by the ARouter injector. initView reads it, so it must be non-null
     * by then.
     */
    @Autowired
    public SelectDeviceBean selectDeviceBean;
    private String wxNickName;
    private String wxOpenid;
    private ArrayList<CheckManyUserDto.UserMessageDtos> deviceList;
    private LoginPresenter presenter;
    /**
     * Index into deviceList of the chosen card. It is only ever 0 or 1, matching the two cards,
     * and starts at 0 to match the default highlight.
     */
    private int selectedIndex = 0;

    /**
     * startActivityForResult makes the caller's onActivityResult receive this page's result under
     * requestCode.
     */
    public static void start(Activity activity, SelectDeviceBean selectDeviceBean) {
        Intent intent = new Intent(activity, SelectDeviceActivity.class);
        intent.putExtra("selectDeviceBean", selectDeviceBean);
        //noinspection deprecation
        activity.startActivityForResult(intent, SelectDeviceActivity.requestCode);
    }

    @Override
    protected void initView() {
        presenter = new LoginPresenter(this, this);
        // The bean must hold a non-null nickname, because its length is taken below, and a list
        // with at least two entries, because get(0) and get(1) are both read.
        wxNickName = selectDeviceBean.getWxNickName();
        wxOpenid = selectDeviceBean.getWxOpenid();
        deviceList = selectDeviceBean.getList();
        findViewById(R.id.img_back).setOnClickListener(this::onBackClicked);
        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("多设备重复提示");

        TextView tipsTextView = findViewById(R.id.tv_tips_text);
        String tipsText = "检测到微信账户" + wxNickName + "在不同设备登录过，不同设备账户信息将不会同步到同一账号，请选择账户进行绑定，绑定后将继续使用该账号的信息。绑定之后不可撤销，请你知悉~";
        SpannableStringBuilder msTipsText = new SpannableStringBuilder(tipsText);
        // The highlight starts right after the 7-character prefix and covers the nickname. A
        // 4-character nickname is colored over 7..11.
        int nickNameStartIndex = "检测到微信账户".length();
        msTipsText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.color_F5A623)), nickNameStartIndex, nickNameStartIndex + wxNickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tipsTextView.setText(msTipsText);

        {//第一台设备
            CheckManyUserDto.UserMessageDtos teUser = deviceList.get(0);
            TextView deviceOne = findViewById(R.id.tv_device_one);
            deviceOne.setText(TextUtils.isEmpty(teUser.getMobileName()) ? "未知设备" : teUser.getMobileName());
            TextView deviceOneWallet = findViewById(R.id.tv_device_one_wallet);
            // The wallet value is colored from the colon to the end, so the label keeps the
            // default style.
            String deviceOneWalletString = "钱   包:  " + teUser.getRemain() + "元";
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(deviceOneWalletString);
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.color_434343)), "钱   包:".length(), stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            deviceOneWallet.setText(stringBuilder);
            TextView deviceOneCoin = findViewById(R.id.tv_device_one_coin);
            String deviceOneCoinString = "现金豆:  " + teUser.getCoin();
            SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder(deviceOneCoinString);
            stringBuilder1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.color_FE981C)), "现金豆:".length(), stringBuilder1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Color and 1.7x size both start after the label, so only the spaces and the coin
            // count are enlarged.
            stringBuilder1.setSpan(new RelativeSizeSpan(1.7f), "现金豆:".length(), stringBuilder1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            deviceOneCoin.setText(stringBuilder1);
            TextView deviceOneRate = findViewById(R.id.tv_device_one_rate);
            // Coins convert at 10000 per yuan with two decimals, so 12345 coins shows as about
            // 1.23 yuan. Zero or negative counts show 0.
            if (teUser.getCoin() > 0) {
                deviceOneRate.setText("约" + String.format("%.2f", (double) teUser.getCoin() / 10000.0D) + "元");
            } else {
                deviceOneRate.setText("0元");
            }
            TextView deviceOneCoupon = findViewById(R.id.tv_device_one_coupon);
            String couponString;
            // The balance mode shows the remaining balance with two decimals. Otherwise the coupon
            // amount is shown, or a "none" text when it is not positive.
            if (VersionChecker.isShowBalance()) {
                couponString = "红包余额:  " + String.format("%.2f", teUser.getRemain()) + "元";
            } else {
                couponString = "红包券:  " + (teUser.getCouponMoney() > 0 ? teUser.getCouponMoney() + "元" : "无");
            }
            SpannableStringBuilder stringBuilder2 = new SpannableStringBuilder(couponString);
            // Coloring starts after the first colon, so it works for either label.
            stringBuilder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.color_434343)), couponString.indexOf(":") + 1, stringBuilder2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            deviceOneCoupon.setText(stringBuilder2);
        }

        {//第二台设备
            // Same layout as the first card, filled from entry 1 into the tv_device_two views.
            // Edits to one block usually need mirroring in the other.
            CheckManyUserDto.UserMessageDtos teUser = deviceList.get(1);
            TextView deviceOne = findViewById(R.id.tv_device_two);
            deviceOne.setText(TextUtils.isEmpty(teUser.getMobileName()) ? "未知设备" : teUser.getMobileName());
            TextView deviceOneWallet = findViewById(R.id.tv_device_two_wallet);
            String deviceOneWalletString = "钱   包:  " + teUser.getRemain() + "元";
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(deviceOneWalletString);
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.color_434343)), "钱   包:".length(), stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            deviceOneWallet.setText(stringBuilder);
            TextView deviceOneCoin = findViewById(R.id.tv_device_two_coin);
            String deviceOneCoinString = "现金豆:  " + teUser.getCoin();
            SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder(deviceOneCoinString);
            stringBuilder1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.color_FE981C)), "现金豆:".length(), stringBuilder1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stringBuilder1.setSpan(new RelativeSizeSpan(1.7f), "现金豆:".length(), stringBuilder1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            deviceOneCoin.setText(stringBuilder1);
            TextView deviceOneRate = findViewById(R.id.tv_device_two_rate);
            if (teUser.getCoin() > 0) {
                deviceOneRate.setText("约" + String.format("%.2f", (double) teUser.getCoin() / 10000.0D) + "元");
            } else {
                deviceOneRate.setText("0元");
            }
            TextView deviceOneCoupon = findViewById(R.id.tv_device_two_coupon);
            String couponString;
            if (VersionChecker.isShowBalance()) {
                couponString = "红包余额:  " + String.format("%.2f", teUser.getRemain()) + "元";
            } else {
                couponString = "红包券:  " + (teUser.getCouponMoney() > 0 ? teUser.getCouponMoney() + "元" : "无");
            }
            SpannableStringBuilder stringBuilder2 = new SpannableStringBuilder(couponString);
            stringBuilder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.color_434343)), couponString.indexOf(":") + 1, stringBuilder2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            deviceOneCoupon.setText(stringBuilder2);
        }
        //默认选中第一台
        RelativeLayout oneRelativeLayout = findViewById(R.id.rl_one);
        // The default highlight matches selectedIndex's initial value of 0.
        oneRelativeLayout.setSelected(true);

        RelativeLayout twoRelativeLayout = findViewById(R.id.rl_two);
        // Each listener receives both layouts, so the tapped card is selected and the other is
        // cleared.
        oneRelativeLayout.setOnClickListener(v -> selectFirstDevice(oneRelativeLayout, twoRelativeLayout, v));
        twoRelativeLayout.setOnClickListener(v -> selectSecondDevice(oneRelativeLayout, twoRelativeLayout, v));
    }

    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        // Goes through onBackPressed, so the arrow behaves like the back key. The click is then
        // reported to Sensors analytics.
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void selectFirstDevice(RelativeLayout oneRelativeLayout, RelativeLayout twoRelativeLayout, View v) {
        oneRelativeLayout.setSelected(true);
        twoRelativeLayout.setSelected(false);
        selectedIndex = 0;
    }

    private void selectSecondDevice(RelativeLayout oneRelativeLayout, RelativeLayout twoRelativeLayout, View v) {
        oneRelativeLayout.setSelected(false);
        twoRelativeLayout.setSelected(true);
        // onConfirm reads this value, so the highlight and the submitted token stay paired.
        selectedIndex = 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_device;
    }

    @Override
    protected boolean isTitleBarHidden() {
        return true;
    }

    // 进行绑定，保持微信登陆信息
    public void onConfirm(View view) {
        // Sends the token of the highlighted entry together with the WeChat openid.
        presenter.changeToken(deviceList.get(selectedIndex).getToken(), wxOpenid);
    }

    @Override
    public void showInviteResponse(LoginResultBean.CheckInviteResponse response) {

    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginSuccess() {
        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
        // LoginActivity treats this RESULT_OK with requestCode as a finished login and closes as
        // well.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showDeviceSelection(SelectDeviceBean selectDeviceBean) {

    }
}
