/*
 * Groups the int codes 1 to 4 for lock screen, wallpaper, call show and per-contact call show,
 * with source retention only.
 */
package com.quavafen.stepaward.business.net.bean.wallpaper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ThemeSettingType {
    int LOCK_SCREEN = 1;
    int WALLPAPER = 2;
    int CALL_SHOW = 3;
    int CALL_SHOW_CONTACTS = 4;
}
