package com.quavafen.weather.module.main.model;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.test.rommatch.util.PermissionUtil;

import java.util.TimeZone;

/**
 * 系统日历提醒：按标题删除、添加一条带提醒的日程；读写日历需要日历权限
 */
public class CalendarReminderHelper {

    private static final long EVENT_DURATION_MS = 10 * 60 * 1000;

    private static Context appContext;

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 已有日历读写权限时回调 true，否则向用户申请，回调用户的选择
     */
    public static void requestPermission(PermissionCallback callback) {
        if (PermissionUtil.isPermissionGranted(Manifest.permission.READ_CALENDAR, appContext)
                && PermissionUtil.isPermissionGranted(Manifest.permission.WRITE_CALENDAR, appContext)) {
            callback.onResult(true);
            return;
        }
        PermissionUtil.PermissionActivity.startPermissionRequest(appContext,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        callback.onResult(true);
                    }

                    @Override
                    public void onDenied() {
                        callback.onResult(false);
                    }
                });
    }

    public static void deleteEvent(String title) {
        if (appContext == null || title == null
                || appContext.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            appContext.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + " = ?", new String[]{title});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addEvent(Context context, String title, long millis) {
        long calendarId = firstCalendarId(context);
        if (calendarId < 0) {
            return;
        }
        try {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DTSTART, millis);
            event.put(CalendarContract.Events.DTEND, millis + EVENT_DURATION_MS);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            android.net.Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return;
            }
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long firstCalendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
