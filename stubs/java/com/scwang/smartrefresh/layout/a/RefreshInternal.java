// Stand-in for SmartRefreshLayout 1.x's RefreshInternal: what headers and footers are told, under
// the obfuscated names the app's headers and footers implement: a(kernel,h,max) onInitialized,
// a(moving...) onMoving, a(layout,h,max) onReleased, b(layout,h,max) onStartAnimator,
// a(layout,success) onFinish (returns the ms to wait before closing), a(layout,old,new)
// onStateChanged, a(px,offset,max) onHorizontalDrag, a() isSupportHorizontalDrag.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void a(i kernel, int height, int maxDragHeight);

    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void a(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void b(RefreshLayout refreshLayout, int height, int maxDragHeight);

    int a(RefreshLayout refreshLayout, boolean success);

    void a(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    void a(float percentX, int offsetX, int offsetMax);

    boolean a();
}
