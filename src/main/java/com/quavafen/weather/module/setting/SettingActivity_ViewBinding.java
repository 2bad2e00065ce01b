/*
 * Butter Knife binding for SettingActivity. It fills the eight view fields from the layout and
 * connects the back button to back through a debouncing listener. No other row gets a listener
 * here. unbind clears those fields and the listener once and throws if called again.
 */
package com.quavafen.weather.module.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.weather.R;

public class SettingActivity_ViewBinding implements Unbinder {

    private SettingActivity target;

    private View backView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // An activity binds against its window's decor view, so lookups cover the whole window
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field description if the id is missing or the view is
        // not the expected type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mActivitySettingDebugInfo = Utils.findRequiredViewAsType(source, R.id.activity_setting_debug_info, "field 'mActivitySettingDebugInfo'", RelativeLayout.class);
        target.mActivitySettingOutsideAd = Utils.findRequiredViewAsType(source, R.id.activity_setting_outside_ad, "field 'mActivitySettingOutsideAd'", RelativeLayout.class);
        target.mActivitySettingEye = Utils.findRequiredViewAsType(source, R.id.activity_setting_eye, "field 'mActivitySettingEye'", RelativeLayout.class);
        target.tvWechatLogin = Utils.findRequiredViewAsType(source, R.id.tv_wechat_login, "field 'tvWechatLogin'", TextView.class);
        target.switchCall = Utils.findRequiredViewAsType(source, R.id.switch_call, "field 'switchCall'", Switch.class);
        target.switchLock = Utils.findRequiredViewAsType(source, R.id.switch_lock, "field 'switchLock'", Switch.class);
        target.switchFloatWindow = Utils.findRequiredViewAsType(source, R.id.switch_float_window, "field 'switchFloatWindow'", Switch.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
        // Held so unbind can detach the listener.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping the view references and the listener removes the links this binding made
        // between the activity and its views.
        target.mTvTitle = null;
        target.mActivitySettingDebugInfo = null;
        target.mActivitySettingOutsideAd = null;
        target.mActivitySettingEye = null;
        target.tvWechatLogin = null;
        target.switchCall = null;
        target.switchLock = null;
        target.switchFloatWindow = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
