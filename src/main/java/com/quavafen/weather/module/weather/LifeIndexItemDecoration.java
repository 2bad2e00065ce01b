/*
 * Lays out a grid of life-index cells with a dotted divider to the right of each cell and below
 * it, except after the last column and below the last row. `getItemOffsets` reserves divider space
 * from each item's layout position, caching the adapter's count and the derived row count between
 * calls. `onDraw` then strokes the dotted lines along each visible child's right and bottom edges,
 * using that cached row count.
 */
package com.quavafen.weather.module.weather;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xmiles.sceneadsdk.utils.ui.ScreenUtils;

/**
 * 生活指数间分割线
 */
public class LifeIndexItemDecoration extends RecyclerView.ItemDecoration {

    public static final String TAG = "LifeIndexItemDecoration";

    /**
     * One value serves both as the reserved gap in `getItemOffsets` and as the stroke width.
     */
    private int dividerWidth = ScreenUtils.dp2px(0.5F);
    private int spanCount;
    private Paint dashPaint;
    private int dividerColor = Color.parseColor("#26ffffff");
    /**
     * 子 View 数量
     */
    private int itemCount;
    /**
     * 行数；总数/每行个数
     */
    private double rowCount;

    Path dashPath = new Path();

    public LifeIndexItemDecoration(int spanCount) {
        this.spanCount = spanCount;
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeCap(Paint.Cap.SQUARE);
        dashPaint.setStrokeWidth(dividerWidth);
        dashPaint.setColor(dividerColor);
        // A radius-2 circle is stamped every 10 px along each line by the path effect, so a
        // stroked line comes out as a row of dots.
        dashPath.addCircle(0, 0, 2, Path.Direction.CW);
        dashPaint.setPathEffect(new PathDashPathEffect(dashPath, 10, 0, PathDashPathEffect.Style.ROTATE));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // itemCount and rowCount are refreshed whenever the adapter's item count changes.
        if (itemCount != parent.getAdapter().getItemCount()) {
            itemCount = parent.getAdapter().getItemCount();
            // With 7 items and 4 columns this yields 2 rows.
            rowCount = Math.ceil((float) itemCount * 1.0f / spanCount);
        }
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The position is made 1-based so that `position % spanCount == 0` marks the last column;
        // with 4 columns, positions 4 and 8 get no right gap.
        int position = layoutParams.getViewLayoutPosition() + 1;

        // 是否最后一列
        if (position % spanCount == 0) {
            outRect.right = 0;
        } else {
            outRect.right = dividerWidth;
        }

        // 是否最后一行
        if (Math.ceil(position * 1.0f / spanCount) == rowCount) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = dividerWidth;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            Rect bounds = new Rect(0, 0, 0, 0);
            // The position here is the 1-based index among attached children, and it feeds the
            // same column and row tests as in `getItemOffsets`.
            int position = i + 1;
            // 最后一列不绘制右侧
            if (position % spanCount != 0) {
                dashPath.reset();
                // The vertical line starts 5 px below the top and runs past the bottom by the
                // divider width, so it meets the horizontal line beneath it.
                dashPath.moveTo(view.getRight(), view.getTop() + 5);
                dashPath.lineTo(view.getRight(), view.getBottom() + dividerWidth);
                c.drawPath(dashPath, dashPaint);
            }
            // 最后一行不绘制底部
            if (Math.ceil(position * 1.0f / spanCount) != rowCount) {
                dashPath.reset();
                dashPath.moveTo(view.getLeft(), view.getBottom());
                dashPath.lineTo(view.getRight() + dividerWidth, view.getBottom() + dividerWidth);
                c.drawPath(dashPath, dashPaint);
            }
        }
    }
}
