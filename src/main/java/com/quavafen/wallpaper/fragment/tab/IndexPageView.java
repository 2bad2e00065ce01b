/*
 * Callbacks the index presenter uses to give the view either the fetched tab list or an error
 * message.
 */
package com.quavafen.wallpaper.fragment.tab;

import com.quavafen.stepaward.business.activity.IBaseView;
import com.quavafen.wallpaper.model.bean.MainTab;

import java.util.List;

public interface IndexPageView extends IBaseView {
    void showTabs(List<MainTab> tabList);

    void showError(String msg);
}
