// Stand-in for SmartRefreshLayout 1.x's RefreshKernel (called by its obfuscated name "i"): the
// layout as its header or footer sees it.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface i {

    RefreshLayout getRefreshLayout();
}
