package com.quavafen.weather.module.dialog.newUser;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.quavafen.weather.R;

/**
 * 新人奖励弹窗：展示网页传来的新人奖励金额
 */
public class NewUserRewardDialog extends Dialog {

    private final String tips;

    public NewUserRewardDialog(Activity activity, String tips) {
        super(activity, R.style.Theme_CustomDialog);
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_reward);
        ((TextView) findViewById(R.id.tv_new_user_title)).setText(R.string.start_new_user_reward_title);
        ((TextView) findViewById(R.id.tv_new_user_reward)).setText(tips);
        findViewById(R.id.tv_new_user_btn).setOnClickListener(v -> dismiss());
    }
}
