/*
 * Spaces a staggered grid into columns. The first span gets the outer spacing on its left and half
 * the column gap on its right, and every other span gets the reverse. Every item gets a bottom
 * gap.
 */
package com.quavafen.wallpaper.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.quavafen.wallpaper.R;

public class ThemeListItemDecoration extends RecyclerView.ItemDecoration {

    private int outerSpacing = SizeUtils.dp2px(0);
    private int columnSpacing = Utils.getApp().getResources().getDimensionPixelOffset(R.dimen.cpt_16dp);
    private int bottomSpacing = Utils.getApp().getResources().getDimensionPixelOffset(R.dimen.cpt_16dp);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast requires a StaggeredGridLayoutManager; any other layout manager throws
        // ClassCastException here.
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();
        if (spanIndex == 0) {
            outRect.left = outerSpacing;
            // Two halves make one full gap between columns; if cpt_16dp resolves to 48 px, each
            // side gets 24 px, for 48 px in total.
            outRect.right = columnSpacing / 2;
        } else {
            outRect.left = columnSpacing / 2;
            outRect.right = outerSpacing;
        }
        outRect.bottom = bottomSpacing;
    }
}
