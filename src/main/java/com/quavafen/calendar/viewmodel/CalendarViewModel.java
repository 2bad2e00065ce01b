package com.quavafen.calendar.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.quavafen.calendar.data.bean.LunarDateInfo;

import org.joda.time.LocalDate;

/**
 * Turns the date selected on the calendar into its lunar details, handed on as LiveData.
 */
public class CalendarViewModel extends AndroidViewModel {

    private final MutableLiveData<LunarDateInfo> lunarInfo = new MutableLiveData<>();

    public CalendarViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Starts on today until the calendar reports a selection.
     */
    public void init(Activity activity) {
        if (lunarInfo.getValue() == null) {
            selectDate(new LocalDate());
        }
    }

    public void selectDate(LocalDate date) {
        Solar solar = Solar.fromYmd(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
        Lunar lunar = solar.getLunar();
        lunarInfo.setValue(new LunarDateInfo(solar.getYear(), solar.getMonth(),
                lunar.getMonthInChinese() + "月", lunar.getDayInChinese(), date.getWeekOfWeekyear(),
                "星期" + solar.getWeekInChinese(), lunar.getYearInGanZhi() + "年",
                lunar.getMonthInGanZhi() + "月", lunar.getDayInGanZhi() + "日"));
    }

    public LiveData<LunarDateInfo> getLunarInfo() {
        return lunarInfo;
    }
}
