/*
 * Measures height in AT_MOST mode with a limit of Integer.MAX_VALUE >> 2, so the list grows to fit
 * all its rows. Shifting by 2 keeps the size clear of MeasureSpec's two mode bits.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NestedExpandableListView extends ExpandableListView {
    public NestedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childExpandSpec;
        childExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, childExpandSpec);
    }
}
