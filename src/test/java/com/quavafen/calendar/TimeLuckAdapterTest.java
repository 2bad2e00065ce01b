package com.quavafen.calendar;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nlf.calendar.Lunar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TimeLuckAdapterTest {

    @Test
    public void recycledRowLosesTheHighlight() {
        Lunar now = Lunar.fromDate(new Date());
        String current = now.getTimeZhi() + now.getTimeTianShenLuck();
        TimeLuckAdapter adapter = new TimeLuckAdapter();
        adapter.setItems(Arrays.asList(current, "不是此时"));
        TimeLuckAdapter.TimeLuckViewHolder holder = adapter.inflateHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        TextView text = holder.itemView.findViewById(R.id.tv_timeluck);

        adapter.fillHolder(holder, 0);
        assertEquals(Color.parseColor("#FF3A9BF6"), text.getCurrentTextColor());
        adapter.fillHolder(holder, 1);
        assertEquals(Color.parseColor("#FF333333"), text.getCurrentTextColor());
    }
}
