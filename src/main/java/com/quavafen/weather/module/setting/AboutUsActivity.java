package com.quavafen.weather.module.setting;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.weather.AppConstants;
import com.quavafen.weather.R;

/**
 * 关于我们：应用图标、名称和版本
 */
@Route(path = "/main/AboutusPage")
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_version)).setText("V" + AppConstants.VERSION_NAME);
    }
}
