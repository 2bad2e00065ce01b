// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (called by its obfuscated name "f"); "a(b)"
// is setNoMoreData.
package com.scwang.smartrefresh.layout.a;

public interface f extends RefreshInternal {

    boolean a(boolean noMoreData);
}
