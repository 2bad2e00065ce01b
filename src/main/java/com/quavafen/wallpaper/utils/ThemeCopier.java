package com.quavafen.wallpaper.utils;

import android.os.Parcel;

import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;

/**
 * Copies a theme for storing it once more, as a contact's call theme: a deep copy through its
 * parcel, with no entity id (so the box stores it as a new record) and none of the current-theme,
 * wallpaper or lock-screen flags of the original.
 */
public class ThemeCopier {

    public static Object copy(ThemeData themeData) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(themeData, 0);
            parcel.setDataPosition(0);
            ThemeData copy = parcel.readParcelable(ThemeData.class.getClassLoader());
            copy.setEntityId(0);
            copy.setCurrentTheme(false);
            copy.setCurrentWallpaper(false);
            copy.setCurrentLockScreen(false);
            return copy;
        } finally {
            parcel.recycle();
        }
    }
}
