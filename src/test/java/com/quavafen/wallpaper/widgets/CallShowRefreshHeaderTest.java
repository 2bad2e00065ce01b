package com.quavafen.wallpaper.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallShowRefreshHeaderTest {

    @Test
    public void headerFollowsARefreshFromStartToFinish() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(new View(activity));
        CallShowRefreshHeader header = new CallShowRefreshHeader(activity);
        layout.setRefreshHeader(header);
        layout.setRefreshFooter(new CallShowRefreshFooter(activity));
        int[] refreshes = new int[1];
        layout.setOnRefreshListener(refreshLayout -> refreshes[0]++);
        activity.setContentView(layout, new FrameLayout.LayoutParams(-1, -1));
        TextView state = header.findViewById(com.quavafen.wallpaper.R.id.state);
        TextView date = header.findViewById(com.quavafen.wallpaper.R.id.date);
        assertTrue(date.getText().toString().startsWith("上次更新"));

        assertTrue(layout.autoRefresh());
        assertEquals(1, refreshes[0]);
        assertEquals("正在刷新", state.getText().toString());

        layout.finishRefresh();
        assertEquals("刷新完成", state.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("下拉开始刷新", state.getText().toString());
    }
}
