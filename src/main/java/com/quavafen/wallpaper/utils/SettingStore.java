/*
 * Keeps the lock-screen and call-show switches in an ObjectBox box of SettingData, treating the
 * first stored row as the settings record. initBox must run, through BoxStoreHolder.init, before
 * any other call. Each setter reads the record, changes one flag and puts it back, so the first
 * put creates the row.
 */
package com.quavafen.wallpaper.utils;

import com.quavafen.stepaward.business.net.bean.wallpaper.SettingData;

import io.objectbox.Box;

public class SettingStore {
    private static Box<SettingData> settingBox;

    public static void initBox() {
        settingBox = BoxStoreHolder.getStore().boxFor(SettingData.class);
    }

    public static SettingData getSettingData() {
        SettingData result = settingBox.query().build().findFirst();
        if (result == null) {
            // When no row is stored, a new unsaved SettingData is returned, so the getters see its
            // default flag values.
            result = new SettingData();
        }
        return result;
    }

    public static boolean isCallShowEnabled() {
        return getSettingData().isCallShowSwitch();
    }

    public static boolean isLockEnabled() {
        return getSettingData().isLockSwitch();
    }

    public static void setLockEnabled(boolean enabled) {
        SettingData data = getSettingData();
        data.setLockSwitch(enabled);
        settingBox.put(data);
    }

    public static void setCallShowEnabled(boolean enabled) {
        SettingData data = getSettingData();
        data.setCallShowSwitch(enabled);
        settingBox.put(data);
    }

}
