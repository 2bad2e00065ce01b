/*
 * Butter Knife binding for SettingMineFragment. The constructor looks up each view in the inflated
 * layout, fills the fragment's three view fields, and gives six rows a debouncing click listener
 * that forwards to onClick, so rapid repeat taps are not delivered twice. Each clickable view is
 * also kept in a field here so unbind can detach its listener. unbind reverses all of this once
 * and throws if called a second time.
 */
package com.quavafen.weather.module.mineSetting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.weather.R;

public class SettingMineFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null target marks the binding as already released.
     */
    private SettingMineFragment target;

    /**
     * Held only so unbind can remove the listeners; the fragment never reads these.
     */
    private View debugInfoView;
    private View feedbackView;
    private View privateProtocolView;
    private View userProtocolView;
    private View aboutUsView;
    private View wechatLoginView;

    @UiThread
    public SettingMineFragment_ViewBinding(final SettingMineFragment target, View source) {
        this.target = target;

        // findRequiredView throws with the quoted description if the id is missing from the
        // layout, so a removed or renamed id fails at bind time rather than later as a null field.
        target.mTvWechatLogin = Utils.findRequiredViewAsType(source, R.id.tv_wechat_login, "field 'mTvWechatLogin'", TextView.class);
        target.mFadeStatusBar = Utils.findRequiredView(source, R.id.fade_status_bar, "field 'mFadeStatusBar'");
        View view;
        // The debug row is both a bound field and a click target, so one lookup is cast to
        // RelativeLayout for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.activity_setting_debug_info, "field 'mActivitySettingDebugInfo' and method 'onClick'");
        target.mActivitySettingDebugInfo = Utils.castView(view, R.id.activity_setting_debug_info, "field 'mActivitySettingDebugInfo'", RelativeLayout.class);
        debugInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Click-only rows are looked up without a cast, since no fragment field holds them.
        view = Utils.findRequiredView(source, R.id.activity_setting_feedback, "method 'onClick'");
        feedbackView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_setting_private_protocol, "method 'onClick'");
        privateProtocolView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_setting_user_protocol, "method 'onClick'");
        userProtocolView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_setting_about_us, "method 'onClick'");
        aboutUsView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_wechat_login, "method 'onClick'");
        wechatLoginView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingMineFragment target = this.target;
        // Guards against a double unbind: the second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields and the listeners removes the references this binding
        // created between the fragment and the view tree, so neither keeps the other alive through
        // it after the view is gone.
        target.mTvWechatLogin = null;
        target.mFadeStatusBar = null;
        target.mActivitySettingDebugInfo = null;

        debugInfoView.setOnClickListener(null);
        debugInfoView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        privateProtocolView.setOnClickListener(null);
        privateProtocolView = null;
        userProtocolView.setOnClickListener(null);
        userProtocolView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        wechatLoginView.setOnClickListener(null);
        wechatLoginView = null;
    }
}
