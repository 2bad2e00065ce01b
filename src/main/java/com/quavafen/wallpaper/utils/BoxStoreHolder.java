/*
 * Builds the one ObjectBox store from the application context, then lets ThemeSettingManager and
 * SettingStore open their boxes on it; getStore returns null until init has run.
 */
package com.quavafen.wallpaper.utils;

import android.content.Context;

import com.quavafen.stepaward.business.net.bean.wallpaper.MyObjectBox;

import io.objectbox.BoxStore;

public class BoxStoreHolder {
    private static BoxStore store;

    public static void init(Context context) {
        store = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
        ThemeSettingManager.initBoxes();
        SettingStore.initBox();
    }

    public static BoxStore getStore() {
        return store;
    }

}
