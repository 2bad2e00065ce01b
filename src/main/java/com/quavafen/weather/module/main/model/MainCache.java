package com.quavafen.weather.module.main.model;

import android.content.Context;

import com.quavafen.stepaward.business.utils.PreferenceStore;

/**
 * 首页缓存：上次的 tab 列表、设备号是否已就绪、是否还要提示添加日历提醒
 */
public class MainCache {

    private static final String SP_NAME = "main_cache";
    private static final String KEY_TABS = "key_main_tabs";
    private static final String KEY_DEVICE_ID_READY = "key_device_id_ready";
    private static final String KEY_NEED_CALENDAR_DIALOG = "key_need_calendar_dialog";

    private final PreferenceStore store;

    public MainCache(Context context) {
        store = PreferenceStore.getInstance(context, SP_NAME, Context.MODE_PRIVATE);
    }

    public String getCachedTabs() {
        return store.getString(KEY_TABS, null);
    }

    public void saveTabs(String tabs) {
        store.putString(KEY_TABS, tabs).save();
    }

    public boolean isDeviceIdReady() {
        return store.getBoolean(KEY_DEVICE_ID_READY, false);
    }

    public void setDeviceIdReady(boolean ready) {
        store.putBoolean(KEY_DEVICE_ID_READY, ready).save();
    }

    public boolean needCalendarDialog() {
        return store.getBoolean(KEY_NEED_CALENDAR_DIALOG, true);
    }

    public void setNeedCalendarDialog(boolean need) {
        store.putBoolean(KEY_NEED_CALENDAR_DIALOG, need).save();
    }
}
