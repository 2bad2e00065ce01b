/*
 * Holds a shared default value constant, the empty string.
 */
package com.quavafen.wallpaper.config;

public interface DefaultValues {

    /**
     * 空字符
     */
    String emptyString = "";

}
