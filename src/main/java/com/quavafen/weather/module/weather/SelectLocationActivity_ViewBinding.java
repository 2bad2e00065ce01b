package com.quavafen.weather.module.weather;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.weather.R;

/**
 * Butter Knife binder that assigns the picker's view fields and wires its six click targets to
 * onClick.
 */
public class SelectLocationActivity_ViewBinding implements Unbinder {
  private SelectLocationActivity target;

  private View backView;
  private View provinceView;
  private View cityView;
  private View areaView;
  private View autoLocationView;
  private View saveView;

  @UiThread
  public SelectLocationActivity_ViewBinding(SelectLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLocationActivity_ViewBinding(final SelectLocationActivity target, View source) {
    this.target = target;

    target.useAutoLocation = Utils.findRequiredViewAsType(source, R.id.use_auto_location, "field 'useAutoLocation'", TextView.class);
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvDistrict'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    backView = bindClick(source, R.id.iv_back);
    provinceView = bindClick(source, R.id.tv_province);
    cityView = bindClick(source, R.id.tv_city);
    areaView = bindClick(source, R.id.tv_area);
    autoLocationView = bindClick(source, R.id.use_auto_location);
    saveView = bindClick(source, R.id.btn_save);
  }

  private View bindClick(View source, int id) {
    View view = Utils.findRequiredView(source, id, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    return view;
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useAutoLocation = null;
    target.rvAddress = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvDistrict = null;
    target.tvLocation = null;

    for (View view : new View[] {backView, provinceView, cityView, areaView, autoLocationView, saveView}) {
      view.setOnClickListener(null);
    }
    backView = null;
    provinceView = null;
    cityView = null;
    areaView = null;
    autoLocationView = null;
    saveView = null;
  }
}
