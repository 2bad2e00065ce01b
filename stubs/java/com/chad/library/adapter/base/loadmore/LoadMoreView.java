// Stand-in for BaseRecyclerViewAdapterHelper 2.x's LoadMoreView: the load-more row's layout ("d")
// and the ids of its loading ("e"), failed ("f") and end ("g") views, the names the app implements.
// The row shows its loading view while more is asked for, its end view once there is no more.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public abstract int d();

    protected abstract int e();

    protected abstract int f();

    protected abstract int g();

    public void convert(BaseViewHolder holder, boolean end) {
        holder.b(e(), !end).b(f(), false).b(g(), end);
    }
}
