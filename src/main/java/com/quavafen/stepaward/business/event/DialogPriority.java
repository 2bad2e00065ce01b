/*
 * Ranks for competing full-screen dialogs; the annotation is kept only in source, so at runtime
 * these are plain ints, and 6 is unused.
 */
package com.quavafen.stepaward.business.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 并列全屏弹窗的优先级
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DialogPriority {
    int WEATHER_WARN = 1;
    int WALLPAPER_GUIDE = 2;
    int WHOLE_HOUR = 3;
    int LOCATE_CONFIRM = 4;
    int SIGN_IN = 5;
    int NEW_USER_GUIDE = 7;
    int PROTOCOL = 8;
    int UPDATE_APP = 9;
    int LAUNCH_AD = 10;
}
