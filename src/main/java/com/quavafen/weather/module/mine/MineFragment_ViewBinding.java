/*
 * Connects `MineFragment`'s annotated fields and click handler to views in the inflated layout,
 * and undoes that in `unbind`. The constructor looks up each required view by id, casts the ones
 * stored in fields, and gives each clickable view a debouncing listener. All such listeners
 * forward to `onClickItem`. The clickable views are kept so `unbind` can detach their listeners;
 * `unbind` may run only once.
 */
package com.quavafen.weather.module.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.weather.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`; its null value marks the bindings as cleared.
   */
  private MineFragment target;

  /**
   * Kept only so `unbind` can remove this view's listener; the same holds for the other `view*`
   * fields.
   */
  private View viewSwitch1;

  private View viewSwitch2;

  private View viewMineTitle;

  private View viewItem3;

  private View viewItem4;

  private View viewSetting;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method; it is used in the error raised when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.switch1, "field 'aSwitch1' and method 'onClickItem'");
    target.aSwitch1 = Utils.castView(view, R.id.switch1, "field 'aSwitch1'", Switch.class);
    viewSwitch1 = view;
    // Every listener forwards to the same `onClickItem`, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch2, "field 'aSwitch2' and method 'onClickItem'");
    target.aSwitch2 = Utils.castView(view, R.id.switch2, "field 'aSwitch2'", Switch.class);
    viewSwitch2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    // The ad container gets a field but no click listener, so no view reference is kept for it.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'adContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_mine_title, "field 'tvMineTitle' and method 'onClickItem'");
    target.tvMineTitle = Utils.castView(view, R.id.tv_mine_title, "field 'tvMineTitle'", TextView.class);
    viewMineTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    // These views get a listener but no field in the fragment.
    view = Utils.findRequiredView(source, R.id.item3, "method 'onClickItem'");
    viewItem3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item4, "method 'onClickItem'");
    viewItem4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onClickItem'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call fails here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aSwitch1 = null;
    target.aSwitch2 = null;
    target.adContainer = null;
    target.tvMineTitle = null;

    // Detaching listeners stops later clicks from reaching the fragment after unbinding.
    viewSwitch1.setOnClickListener(null);
    viewSwitch1 = null;
    viewSwitch2.setOnClickListener(null);
    viewSwitch2 = null;
    viewMineTitle.setOnClickListener(null);
    viewMineTitle = null;
    viewItem3.setOnClickListener(null);
    viewItem3 = null;
    viewItem4.setOnClickListener(null);
    viewItem4 = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
