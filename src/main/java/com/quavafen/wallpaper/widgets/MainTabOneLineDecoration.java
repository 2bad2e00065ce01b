/*
 * Gives every RecyclerView item the same left and right spacing and forces each item to wrap its
 * content. The spacing is worked out once from the screen width and the small tab icon width.
 */
package com.quavafen.wallpaper.widgets;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.quavafen.wallpaper.R;

public class MainTabOneLineDecoration extends RecyclerView.ItemDecoration {

    private float itemSpacing = SizeUtils.dp2px(34);

    public MainTabOneLineDecoration() {
        float itemIconWidth = Utils.getApp().getResources().getDimension(R.dimen.view_main_tab_item_icon_width_small);
        int appScreenWidth = ScreenUtils.getAppScreenWidth();
        // Replaces the 34 dp default. Example: a 1080 px screen and a 100 px icon give (int)(1080
        // - 50) = 1030, then 1030 - 500 = 530, and 530 / 11 ≈ 48 px on each side.
        itemSpacing = ((int) (appScreenWidth - itemIconWidth / 2) - itemIconWidth * 5) / 11f;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The width is reset to wrap content each time offsets are computed, before the spacing is
        // applied.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        outRect.right = (int) itemSpacing;
        outRect.left = (int) itemSpacing;
    }
}
