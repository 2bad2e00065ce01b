/*
 * Supplies the adapter library's load-more footer with a layout and the ids of its loading, failed
 * and end views.
 */
package com.quavafen.wallpaper.widgets;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.quavafen.wallpaper.R;

public class WallpaperLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        // The three ids returned below are looked up inside this layout.
        return R.layout.layout_empty;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
