/*
 * Mutable holder that pairs an integer code with a message string.
 */
package com.quavafen.weather.module.weather.model;

public class CodeMessagePair {
    public int code;
    public String message;

    public CodeMessagePair(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
