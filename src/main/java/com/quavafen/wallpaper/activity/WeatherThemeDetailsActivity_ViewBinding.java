/*
 * Connects the views of WeatherThemeDetailsActivity's layout to its fields and click handler using
 * ButterKnife's binding helpers. The constructor looks up each view by id, stores five of them in
 * the activity's fields, and sends clicks from nine views to the single onFeatureClick method,
 * which can tell them apart by the view it receives. The binding keeps its own references to the
 * clickable views so unbind can detach their listeners and clear the activity's fields. unbind
 * works only once per binding.
 */
package com.quavafen.wallpaper.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.widgets.WeatherVideoInfoView;

public class WeatherThemeDetailsActivity_ViewBinding implements Unbinder {

	/**
	 * The target is held until unbind; a null value afterwards marks the binding as cleared.
	 */
	private WeatherThemeDetailsActivity target;
	/**
	 * These references are kept only so unbind can remove the click listeners; the activity never
	 * reads them.
	 */
	private View indexView;
	private View setLockView;
	private View setWallpaperView;
	private View backView;
	private View likeView;
	private View voiceSwitchView;
	private View setShowView;
	private View hangupView;
	private View answerView;

	@UiThread
	public WeatherThemeDetailsActivity_ViewBinding(WeatherThemeDetailsActivity target) {
		// Binds against the window's decor view, so every id is searched for across the whole
		// activity window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WeatherThemeDetailsActivity_ViewBinding(final WeatherThemeDetailsActivity target, View source) {
		this.target = target;

		View view;
		// A required lookup throws an exception that names the field when its id is missing, so a
		// layout without any of these ids fails here instead of later with a null field.
		target.weatherVideoInfoView = Utils.findRequiredViewAsType(source, R.id.videoInfoView, "field 'weatherVideoInfoView'", WeatherVideoInfoView.class);
		view = Utils.findRequiredView(source, R.id.view_video_item_index, "field 'viewVideoItemIndex' and method 'onFeatureClick'");
		// castView checks that the found view is a TextView before assigning it; the description
		// names both the field and the method, so a failure message mentions both.
		target.viewVideoItemIndex = Utils.castView(view, R.id.view_video_item_index, "field 'viewVideoItemIndex'", TextView.class);
		indexView = view;
		// DebouncingOnClickListener ignores further clicks until the main thread enables clicks
		// again, so a rapid double tap calls onFeatureClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFeatureClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_video_item_set_lock, "field 'viewVideoItemSetLock' and method 'onFeatureClick'");
		target.viewVideoItemSetLock = Utils.castView(view, R.id.view_video_item_set_lock, "field 'viewVideoItemSetLock'", TextView.class);
		setLockView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFeatureClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_video_item_set_wallpaper, "field 'viewVideoItemSetWallpaper' and method 'onFeatureClick'");
		target.viewVideoItemSetWallpaper = Utils.castView(view, R.id.view_video_item_set_wallpaper, "field 'viewVideoItemSetWallpaper'", TextView.class);
		setWallpaperView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFeatureClick(v);
			}
		});
		// This preview view is bound as a field only and gets no click listener.
		target.viewVideoItemSetShowPreview = Utils.findRequiredViewAsType(source, R.id.view_video_item_set_show_preview, "field 'viewVideoItemSetShowPreview'", TextView.class);
		// From here on the views only take clicks: no activity field is set, so each description
		// names just the method.
		view = Utils.findRequiredView(source, R.id.view_video_item_back, "method 'onFeatureClick'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFeatureClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_video_item_like, "method 'onFeatureClick'");
		likeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFeatureClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_video_item_voice_switch, "method 'onFeatureClick'");
		voiceSwitchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFeatureClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_video_item_set_show, "method 'onFeatureClick'");
		setShowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFeatureClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_video_item_hangup, "method 'onFeatureClick'");
		hangupView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFeatureClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_video_item_answer, "method 'onFeatureClick'");
		answerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFeatureClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		WeatherThemeDetailsActivity target = this.target;
		// Clearing target first means a second unbind finds null and throws, instead of touching
		// the views twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.weatherVideoInfoView = null;
		target.viewVideoItemIndex = null;
		target.viewVideoItemSetLock = null;
		target.viewVideoItemSetWallpaper = null;
		target.viewVideoItemSetShowPreview = null;

		// Listeners are detached before the references are dropped, so these views no longer call
		// back into the released activity.
		indexView.setOnClickListener(null);
		indexView = null;
		setLockView.setOnClickListener(null);
		setLockView = null;
		setWallpaperView.setOnClickListener(null);
		setWallpaperView = null;
		backView.setOnClickListener(null);
		backView = null;
		likeView.setOnClickListener(null);
		likeView = null;
		voiceSwitchView.setOnClickListener(null);
		voiceSwitchView = null;
		setShowView.setOnClickListener(null);
		setShowView = null;
		hangupView.setOnClickListener(null);
		hangupView = null;
		answerView.setOnClickListener(null);
		answerView = null;
	}
}
