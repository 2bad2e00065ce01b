// Stand-in for SmartRefreshLayout 1.x's RefreshFooter; setNoMoreData tells it whether more can be
// loaded.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    boolean setNoMoreData(boolean noMoreData);
}
