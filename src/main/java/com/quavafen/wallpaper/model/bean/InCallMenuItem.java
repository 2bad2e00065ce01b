package com.quavafen.wallpaper.model.bean;

/**
 * One key of the in-call menu: its code (mute, keypad, speaker, add call, hold, record), icon and
 * name.
 */
public class InCallMenuItem {
    private int keyCode;
    private int iconRes;
    private String name;
    private String desc;

    public InCallMenuItem(int keyCode, int iconRes, String name, String desc) {
        this.keyCode = keyCode;
        this.iconRes = iconRes;
        this.name = name;
        this.desc = desc;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
