package com.quavafen.weather.module.dialog.sign;

import android.app.Activity;

/**
 * 签到弹窗页（签到模块不在本工程中，这里只有页面类型，供前后台切换时识别）
 */
public class SignInDialogActivity extends Activity {
}
