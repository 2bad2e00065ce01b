/*
 * Returns an empty string to any caller that needs a text value.
 */
package com.quavafen.wallpaper.utils;

public class EmptyText {
    public static String getText() {
        return "";
    }
}
