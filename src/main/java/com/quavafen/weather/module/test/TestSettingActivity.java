/*
 * Lets a tester view and override the channel id and device id, routed at /debug/settingInfoPage.
 * initView fills two edit fields with the current values. Save validates each edited field, writes
 * changed ones through DebugConfig, then reloads DebugConfig and asks for an app restart. Clear
 * confirms in a dialog, resets DebugConfig and refreshes the fields from the restored values.
 */
package com.quavafen.weather.module.test;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.base.utils.DeviceInfoUtil;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.channel.ChannelReader;
import com.quavafen.stepaward.business.debug.DebugConfig;
import com.quavafen.stepaward.business.utils.DeviceUtils;
import com.quavafen.weather.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/debug/settingInfoPage")
public class TestSettingActivity extends BaseActivity {

    /**
     * Filled by TestSettingActivity_ViewBinding and cleared on unbind.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_setting_channel)
    EditText mEtSettingChannel;
    @BindView(R.id.et_setting_device)
    EditText mEtSettingDevice;

    @Override
    public boolean isImmersive() {
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_setting;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("");
        mEtSettingChannel.setText(String.valueOf(ChannelReader.getChannelId(getApplicationContext())));
        mEtSettingDevice.setText(DeviceInfoUtil.getDeviceId(getApplicationContext()));
    }

    @OnClick({R.id.btn_test_info_save, R.id.btn_test_info_clear, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_test_info_save:
                if (mEtSettingChannel != null) {
                    if (mEtSettingChannel.getEditableText() != null) {
                        String old = String.valueOf(ChannelReader.getChannelId(getApplicationContext()));
                        String newChannel = mEtSettingChannel.getEditableText().toString();
                        // Empty input passes isDigitsOnly, since [0-9]* matches the empty string;
                        // any other character stops the whole save, so the device field is not
                        // checked either.
                        if (!isDigitsOnly(newChannel)) {
                            Toast.makeText(getApplicationContext(), "渠道只能是数字", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // An unchanged channel is not rewritten.
                        if (!TextUtils.equals(old, newChannel)) {
                            DebugConfig.saveChannel(getApplicationContext(), newChannel);
                        }
                    }
                }
                if (mEtSettingDevice != null) {
                    if (mEtSettingDevice.getEditableText() != null) {
                        String old = DeviceInfoUtil.getDeviceId(getApplicationContext());
                        String newDevice = mEtSettingDevice.getEditableText().toString();

                        // The device id is validated only when it differs from the current one,
                        // and by then a changed channel has already been saved.
                        if (!TextUtils.equals(old, newDevice)) {
                            if (containsChinese(newDevice)) {
                                Toast.makeText(getApplicationContext(), "渠道只能是数字或者英文", Toast.LENGTH_LONG).show();
                                return;
                            }
                            DebugConfig.saveDeviceId(newDevice);
                        }
                    }
                }

                // The success toast and reload run even when neither value changed.
                Toast.makeText(getApplicationContext(), "修改成功,请重新加载应用", Toast.LENGTH_LONG).show();
                DebugConfig.reload();
                break;
            case R.id.btn_test_info_clear:
                showResetDialog();
                break;
        }
    }

    private void showResetDialog() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.business_app_icon)
                .setTitle("")
                .setMessage("是否恢复默认数据")
                .setPositiveButton("", (dialog, which) -> {
                    DebugConfig.reset(getApplicationContext());
                    // The dialog listener already runs on the UI thread, so this refresh runs
                    // straight away and shows the reset values.
                    runOnUiThread(() -> refreshFields());
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();

                    // Both buttons report the dialog click to SensorsData.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton("", (dialog, which) -> {

                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .create().show();

    }

    private void refreshFields() {
        mEtSettingChannel.setText(String.valueOf(ChannelReader.getChannelId(getApplicationContext())));
        mEtSettingDevice.setText(DeviceInfoUtil.getDeviceId(getApplicationContext()));
    }


    /**
     * 仅判断字符串中是否含有中文
     */
    public boolean containsChinese(String str) {
        // Checks each char against 0x4E00 to 0x9FA5, the core CJK unified ideograph range; null
        // gives false, any char in that range gives true, and full-width punctuation falls outside
        // it.
        if (str == null)
            return false;

        for (char c : str.toCharArray()) {
            if (c >= 0x4E00 && c <= 0x9FA5)
                return true;// 有一个中文字符就返回
        }
        return false;
    }


    //判断字符串是否为纯数字
    public boolean isDigitsOnly(String str) {
        // matches requires the whole string to fit the pattern, so 123 passes, 12a fails and an
        // empty string passes; the pattern is compiled anew on each call.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
