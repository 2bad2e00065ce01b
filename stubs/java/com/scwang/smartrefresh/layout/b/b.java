// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (called by its obfuscated name "b").
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface b {

    void onLoadMore(RefreshLayout refreshLayout);
}
