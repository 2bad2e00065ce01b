// Stand-in for SmartRefreshLayout 1.x's RefreshKernel: the layout as its header or footer sees
// it; they call nothing on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
