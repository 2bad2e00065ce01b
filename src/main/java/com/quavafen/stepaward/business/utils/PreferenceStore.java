package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的统一封装：同名文件读写同一份数据（系统按文件名共用 SharedPreferences）
 */
public class PreferenceStore {

    /**
     * 默认文件，未指定名字的调用方都读写这一份
     */
    public static final String DEFAULT_NAME = "business_settings";

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PreferenceStore(Context context, String name, int mode) {
        preferences = context.getApplicationContext().getSharedPreferences(name, mode);
    }

    public static PreferenceStore getInstance(Context context) {
        return getInstance(context, DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 每次返回新的封装；put 的值在同一个封装上 save()/commit() 后写入
     */
    public static PreferenceStore getInstance(Context context, String name, int mode) {
        return new PreferenceStore(context, name, mode);
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * put 系列只写入编辑器，save()/commit() 后才落盘
     */
    public PreferenceStore putInt(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    public PreferenceStore putLong(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    public PreferenceStore putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    public PreferenceStore putString(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    public PreferenceStore remove(String key) {
        edit().remove(key);
        return this;
    }

    public void save() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean result = editor.commit();
        editor = null;
        return result;
    }
}
