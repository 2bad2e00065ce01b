/*
 * Adds a 5 dp top gap to each RecyclerView item from adapter position 5 onward. The first five
 * items, and views with no adapter position (-1), get no top offset.
 */
package com.quavafen.wallpaper.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class MainTabMutiLineDecoration extends RecyclerView.ItemDecoration {

    private float topSpacing = SizeUtils.dp2px(5);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position >= 5) {
            outRect.top = (int) topSpacing;
        }
    }
}
