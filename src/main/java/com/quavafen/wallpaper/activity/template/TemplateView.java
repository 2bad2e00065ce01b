package com.quavafen.wallpaper.activity.template;

import com.quavafen.stepaward.business.activity.BaseView;

/**
 * Contract for the template screen's view; it adds nothing beyond BaseView.
 */
public interface TemplateView extends BaseView {
}
