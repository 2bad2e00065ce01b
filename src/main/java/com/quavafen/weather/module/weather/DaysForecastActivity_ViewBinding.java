/*
 * Connects DaysForecastActivity's four view fields and its back-button handler to views found
 * under a root view, and reverses this in unbind. The one-argument constructor uses the window's
 * decor view as that root.
 */
package com.quavafen.weather.module.weather;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.weather.R;

public class DaysForecastActivity_ViewBinding implements Unbinder {
  private DaysForecastActivity target;

  private View backView;

  @UiThread
  public DaysForecastActivity_ViewBinding(DaysForecastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DaysForecastActivity_ViewBinding(final DaysForecastActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw if an id is absent or the view has another type, so
    // layout mismatches fail here at bind time.
    target.rvDays = Utils.findRequiredViewAsType(source, R.id.rv_day, "field 'rvDays'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_info, "field 'viewPager'", ViewPager.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", RelativeLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // The debouncing listener drops repeat clicks that arrive right after one, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DaysForecastActivity target = this.target;
    // A second unbind throws. Removing the click listener stops the button from still referencing
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDays = null;
    target.viewPager = null;
    target.llContainer = null;
    target.tvLocation = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
