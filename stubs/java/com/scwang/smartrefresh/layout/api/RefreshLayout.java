// Stand-in for SmartRefreshLayout 1.x's RefreshLayout. "y" ends a refresh with the given success,
// the name the app calls it by.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout y(boolean success);
}
