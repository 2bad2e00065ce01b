/*
 * Coded event choosing a short (1) or long (2) toast, with an optional payload.
 */
package com.quavafen.stepaward.business.event;

public class ToastEvent extends CodedEvent {
    public static final int TOAST_SHORT = 1;
    public static final int TOAST_LONG = 2;

    public ToastEvent(int code) {
        super(code);
    }

    public ToastEvent(int code, Object payload) {
        super(code, payload);
    }
}
