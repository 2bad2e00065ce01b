package com.quavafen.calendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The almanac of one day (extra "mDate", a Date): its solar and lunar date, what the day suits
 * (yi) and what it should avoid (ji), and the luck of its twelve two-hour periods.
 */
public class CalendarDetailActivity extends AppCompatActivity implements OnDateSelectListener {

    private TimeLuckAdapter timeLuckAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_detail);
        RecyclerView timeLuckList = findViewById(R.id.rv_time_luck);
        timeLuckList.setLayoutManager(new GridLayoutManager(this, 4));
        timeLuckAdapter = new TimeLuckAdapter();
        timeLuckList.setAdapter(timeLuckAdapter);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime((Date) getIntent().getSerializableExtra("mDate"));
        onDateSelected(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), findViewById(android.R.id.content));
    }

    @Override
    public void onDateSelected(int year, int month, int day, View view) {
        Solar solar = Solar.fromYmd(year, month, day);
        Lunar lunar = solar.getLunar();
        ((TextView) view.findViewById(R.id.tv_detail_date)).setText(
                year + "年" + month + "月" + day + "日 星期" + solar.getWeekInChinese());
        ((TextView) view.findViewById(R.id.tv_detail_lunar)).setText("农历" + lunar.getMonthInChinese() + "月"
                + lunar.getDayInChinese() + " " + lunar.getYearInGanZhi() + "年 " + lunar.getMonthInGanZhi() + "月 "
                + lunar.getDayInGanZhi() + "日");
        ((TextView) view.findViewById(R.id.tv_detail_yi)).setText(TextUtils.join(" ", lunar.getDayYi()));
        ((TextView) view.findViewById(R.id.tv_detail_ji)).setText(TextUtils.join(" ", lunar.getDayJi()));
        // The day's times run from the early zi hour to the late one; the twelve periods are the
        // first twelve. Each label is the period's branch and luck, as TimeLuckAdapter matches.
        List<String> times = new ArrayList<>();
        for (LunarTime time : lunar.getTimes().subList(0, 12)) {
            times.add(time.getZhi() + time.getTianShenLuck());
        }
        timeLuckAdapter.setItems(times);
    }
}
