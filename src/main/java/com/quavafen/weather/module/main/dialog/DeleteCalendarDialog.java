package com.quavafen.weather.module.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.calendar.CalendarResponse;
import com.quavafen.weather.R;
import com.quavafen.weather.module.main.model.CalendarReminderHelper;
import com.quavafen.weather.module.main.model.MainNetController;

/**
 * 删除日历提醒：确认后按服务端的日历提醒标题删除本应用加到系统日历的提醒
 */
public class DeleteCalendarDialog extends Dialog {

    private final Activity activity;

    public DeleteCalendarDialog(Activity activity) {
        super(activity, R.style.Theme_CustomDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_calendar);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            deleteReminders();
        });
    }

    private void deleteReminders() {
        CalendarReminderHelper.init(activity);
        new MainNetController(activity).getCalendarInfo(new NetworkResultHelper<CalendarResponse>() {
            @Override
            public void onSuccess(CalendarResponse response) {
                if (response != null && response.getCalendarList() != null) {
                    for (CalendarResponse.CalendarListBean listBean : response.getCalendarList()) {
                        CalendarReminderHelper.deleteEvent(listBean.getCalendarText());
                    }
                }
                Toast.makeText(activity, "日历提醒已删除", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(CommonServerError error) {
                Toast.makeText(activity, "删除失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
