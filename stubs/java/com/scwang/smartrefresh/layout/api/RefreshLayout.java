// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: finishRefresh ends a refresh with the given
// success.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh(boolean success);
}
