/*
 * Wires TestSettingActivity's three annotated fields to their views and routes clicks on the save,
 * clear and back views to its onViewClicked. The constructor looks up each view under a root, by
 * default the window's decor view. It keeps the three clickable views so unbind can detach their
 * listeners. unbind clears the target's fields and listeners and may be called only once.
 */
package com.quavafen.weather.module.test;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.weather.R;

public class TestSettingActivity_ViewBinding implements Unbinder {
  private TestSettingActivity target;

  private View saveButton;
  private View clearButton;
  private View backButton;

  @UiThread
  public TestSettingActivity_ViewBinding(TestSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestSettingActivity_ViewBinding(final TestSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtSettingChannel = Utils.findRequiredViewAsType(source, R.id.et_setting_channel, "field 'mEtSettingChannel'", EditText.class);
    target.mEtSettingDevice = Utils.findRequiredViewAsType(source, R.id.et_setting_device, "field 'mEtSettingDevice'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_test_info_save, "method 'onViewClicked'");
    saveButton = view;
    // DebouncingOnClickListener drops further clicks until the main looper re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test_info_clear, "method 'onViewClicked'");
    clearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestSettingActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEtSettingChannel = null;
    target.mEtSettingDevice = null;

    // Detaching the listeners stops these anonymous listeners, which capture target, from keeping
    // the activity reachable.
    saveButton.setOnClickListener(null);
    saveButton = null;
    clearButton.setOnClickListener(null);
    clearButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
