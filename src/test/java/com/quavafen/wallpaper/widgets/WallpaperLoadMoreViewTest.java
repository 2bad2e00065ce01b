package com.quavafen.wallpaper.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavafen.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperLoadMoreViewTest {

    @Test
    public void lastRowShowsLoadingAndAsksForMoreOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<String, BaseViewHolder> adapter =
                new BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_refresh_header, Arrays.asList("a", "b")) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(R.id.state, item);
                    }
                };
        int[] requests = new int[1];
        adapter.setLoadMoreView(new WallpaperLoadMoreView());
        adapter.setOnLoadMoreListener(() -> requests[0]++, list);
        adapter.bindToRecyclerView(list);
        activity.setContentView(list, new FrameLayout.LayoutParams(-1, -1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, list.getChildCount());
        View footer = list.getChildAt(2);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_loading_view).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.load_more_load_end_view).getVisibility());
        assertEquals("b", ((TextView) list.getChildAt(1).findViewById(R.id.state)).getText().toString());
        assertEquals(1, requests[0]);
    }
}
