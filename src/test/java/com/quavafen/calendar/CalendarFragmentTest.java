package com.quavafen.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.necer.calendar.Miui9Calendar;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putInt("key_tab_id", 14);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        root = fragment.getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void pick(String date) {
        ((Miui9Calendar) root.findViewById(R.id.calendarLayout)).jumpDate(date);
        idle();
    }

    @Test
    public void opensOnTodayWithItsAdSlotsFilled() {
        LocalDate today = new LocalDate();
        assertEquals(today.getYear() + "年" + today.getMonthOfYear() + "月", text(R.id.tv_bar_title));
        assertEquals(View.GONE, root.findViewById(R.id.iv_action).getVisibility());
        assertEquals("第" + today.getWeekOfWeekyear() + "周", text(R.id.text_weeekofyear));
        for (int id : new int[]{R.id.fl_ad00_container, R.id.fl_ad01_container, R.id.fl_ad02_container}) {
            assertEquals(1, ((android.view.ViewGroup) root.findViewById(id)).getChildCount());
        }
    }

    @Test
    public void pickedDayShowsItsLunarDetailsAndTodayReturns() {
        pick("2024-02-10");
        assertEquals("2024年2月", text(R.id.tv_bar_title));
        assertEquals("正月初一", text(R.id.tv_lunardate));
        assertEquals("第6周", text(R.id.text_weeekofyear));
        assertEquals("星期六", text(R.id.text_weeek_day));
        assertEquals("甲辰年", text(R.id.text_nongli_year));
        assertEquals("丙寅月", text(R.id.text_nongli_month));
        assertEquals("甲辰日", text(R.id.text_nongli_day));
        View todayIcon = root.findViewById(R.id.iv_action);
        assertEquals(View.VISIBLE, todayIcon.getVisibility());

        todayIcon.performClick();
        idle();
        LocalDate today = new LocalDate();
        assertEquals(today.getYear() + "年" + today.getMonthOfYear() + "月", text(R.id.tv_bar_title));
        assertEquals(View.GONE, todayIcon.getVisibility());
    }

    @Test
    public void pickerSwitchedToLunarConfirmsALeapMonthDay() {
        root.findViewById(R.id.tv_bar_title).performClick();
        ((NumberPicker) activity.findViewById(R.id.year)).setValue(2023);
        ((NumberPicker) activity.findViewById(R.id.month)).setValue(3);
        ((NumberPicker) activity.findViewById(R.id.day)).setValue(22);
        activity.findViewById(R.id.tv_lunar).performClick();
        NumberPicker month = activity.findViewById(R.id.month);
        assertEquals("闰二月", month.getDisplayedValues()[month.getValue()]);
        activity.findViewById(R.id.tv_confirm).performClick();
        idle();

        assertNull(activity.findViewById(R.id.tv_confirm));
        assertEquals("2023年3月", text(R.id.tv_bar_title));
        assertEquals("闰二月初一", text(R.id.tv_lunardate));
    }

    @Test
    public void pickerKeepsTheDayInItsRange() {
        root.findViewById(R.id.tv_bar_title).performClick();
        ((NumberPicker) activity.findViewById(R.id.year)).setValue(2099);
        ((NumberPicker) activity.findViewById(R.id.month)).setValue(12);
        ((NumberPicker) activity.findViewById(R.id.day)).setValue(31);
        activity.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("2099年12月", text(R.id.tv_bar_title));
        assertEquals("十月二十", text(R.id.tv_lunardate));
    }

    @Test
    public void almanacAndLunarAreasOpenTheDayDetailOnce() {
        pick("2024-02-10");
        root.findViewById(R.id.ll_yiji).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        root.findViewById(R.id.layout_lundar).performClick();
        idle();
        assertEquals(CalendarDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class, intent).setup().get();
        assertEquals("嫁娶 开光 求嗣 会亲友 安床 牧养 塑绘 针灸", ((TextView) detail.findViewById(R.id.tv_detail_yi)).getText().toString());
        RecyclerView times = detail.findViewById(R.id.rv_time_luck);
        assertEquals(12, times.getAdapter().getItemCount());
        assertEquals(new LocalDate(2024, 2, 10), new LocalDate((Date) intent.getSerializableExtra("mDate")));
    }
}
