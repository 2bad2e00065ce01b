// Stand-in for BaseRecyclerViewAdapterHelper 2.x's LoadMoreView: the load-more row's layout
// (getLayoutId) and the ids of its loading, failed and end views, the names the app implements.
// The row shows its loading view while more is asked for, its end view once there is no more.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    public void convert(BaseViewHolder holder, boolean end) {
        holder.setGone(getLoadingViewId(), !end).setGone(getLoadFailViewId(), false).setGone(getLoadEndViewId(), end);
    }
}
