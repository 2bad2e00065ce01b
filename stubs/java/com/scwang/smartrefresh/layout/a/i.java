// Stand-in for SmartRefreshLayout 1.x's RefreshKernel (called by its obfuscated name "i"): the
// layout as its header or footer sees it; they call nothing on it.
package com.scwang.smartrefresh.layout.a;

public interface i {
}
