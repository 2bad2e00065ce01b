/*
 * Connects LaunchAdActivity.mStartupView to the view with id startupview. With the one-argument
 * constructor it searches the window's decor view. findRequiredViewAsType fails when the view is
 * missing or has another type. unbind clears the field, and a second call throws.
 */
package com.quavafen.weather.module.lauch;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavafen.weather.R;
import com.quavafen.weather.module.main.view.StartupView;

public class LaunchAdActivity_ViewBinding implements Unbinder {
  private LaunchAdActivity target;

  @UiThread
  public LaunchAdActivity_ViewBinding(LaunchAdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchAdActivity_ViewBinding(LaunchAdActivity target, View source) {
    this.target = target;

    target.mStartupView = Utils.findRequiredViewAsType(source, R.id.startupview, "field 'mStartupView'", StartupView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchAdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartupView = null;
  }
}
