// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle: how a header or footer moves; this stand-in
// translates every one.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, FixedBehind, Scale, FixedFront, MatchLayout
}
