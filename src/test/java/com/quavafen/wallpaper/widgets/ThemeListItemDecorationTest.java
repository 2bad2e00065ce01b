package com.quavafen.wallpaper.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeListItemDecorationTest {

    @Test
    public void splitsTheColumnGapBetweenTheTwoColumns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        ThemeListItemDecoration decoration = new ThemeListItemDecoration();
        grid.addItemDecoration(decoration);
        activity.setContentView(grid, new FrameLayout.LayoutParams(-1, -1));
        shadowOf(Looper.getMainLooper()).idle();

        Rect left = offsets(decoration, grid, grid.getChildAt(0));
        Rect right = offsets(decoration, grid, grid.getChildAt(1));
        assertEquals(new Rect(0, 0, 8, 16), left);
        assertEquals(new Rect(8, 0, 0, 16), right);
    }

    private static Rect offsets(ThemeListItemDecoration decoration, RecyclerView grid, View child) {
        Rect rect = new Rect();
        decoration.getItemOffsets(rect, child, grid, new RecyclerView.State());
        return rect;
    }
}
