// Stand-in for SmartRefreshLayout 1.x's RefreshHeader.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.RefreshInternal;

public interface RefreshHeader extends RefreshInternal {
}
