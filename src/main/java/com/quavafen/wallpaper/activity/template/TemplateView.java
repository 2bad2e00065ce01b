package com.quavafen.wallpaper.activity.template;

import com.quavafen.stepaward.business.activity.IBaseView;

/**
 * Contract for the template screen's view; it adds nothing beyond IBaseView.
 */
public interface TemplateView extends IBaseView {
}
