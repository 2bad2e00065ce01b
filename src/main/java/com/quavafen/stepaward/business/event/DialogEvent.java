/*
 * Coded event for dialog state, with show, hide and cancel as codes 1 to 3 and an optional
 * payload.
 */
package com.quavafen.stepaward.business.event;

public class DialogEvent extends CodedEvent {
    public static final int DIALOG_SHOW = 1;
    public static final int DIALOG_HIDE = 2;
    public static final int DIALOG_CANCEL = 3;

    public DialogEvent(int code) {
        super(code);
    }

    public DialogEvent(int code, Object payload) {
        super(code, payload);
    }
}
