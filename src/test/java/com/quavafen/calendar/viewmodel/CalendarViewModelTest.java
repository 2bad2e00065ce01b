package com.quavafen.calendar.viewmodel;

import static org.junit.Assert.assertEquals;

import com.quavafen.calendar.data.bean.LunarDateInfo;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewModelTest {

    private final CalendarViewModel viewModel = new CalendarViewModel(RuntimeEnvironment.getApplication());

    private LunarDateInfo select(int year, int month, int day) {
        viewModel.selectDate(new LocalDate(year, month, day));
        return viewModel.getLunarInfo().getValue();
    }

    @Test
    public void lunarRuleOnKnownDates() {
        LunarDateInfo leap = select(2020, 5, 23);
        assertEquals("闰四月初一", leap.getLunarMonthText() + leap.getLunarDayText());
        assertEquals("庚子年", leap.getNongliYear());
        LunarDateInfo eve = select(2024, 2, 9);
        assertEquals("腊月三十", eve.getLunarMonthText() + eve.getLunarDayText());
        assertEquals("癸卯年", eve.getNongliYear());
        LunarDateInfo newYear = select(2024, 2, 10);
        assertEquals("正月初一", newYear.getLunarMonthText() + newYear.getLunarDayText());
        assertEquals("甲辰年", newYear.getNongliYear());
        LunarDateInfo winter = select(1901, 1, 1);
        assertEquals("冬月十一", winter.getLunarMonthText() + winter.getLunarDayText());
    }
}
