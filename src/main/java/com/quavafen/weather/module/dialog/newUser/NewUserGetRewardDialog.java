package com.quavafen.weather.module.dialog.newUser;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.quavafen.weather.R;

/**
 * 新人奖励到账弹窗：展示网页传来的已领取金额
 */
public class NewUserGetRewardDialog extends Dialog {

    private final String content;

    public NewUserGetRewardDialog(Activity activity, String content) {
        super(activity, R.style.Theme_CustomDialog);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_reward);
        ((TextView) findViewById(R.id.tv_new_user_title)).setText(R.string.start_new_user_get_reward_title);
        ((TextView) findViewById(R.id.tv_new_user_reward)).setText(content);
        findViewById(R.id.tv_new_user_btn).setOnClickListener(v -> dismiss());
    }
}
