/*
 * Coded event for switching a tab (code 1) or a page (code 2), with an optional payload.
 */
package com.quavafen.stepaward.business.event;

public class SwitchEvent extends CodedEvent {
    public static final int SWITCH_TAB = 1;
    public static final int SWITCH_PAGE = 2;

    public SwitchEvent(int code) {
        super(code);
    }

    public SwitchEvent(int code, Object payload) {
        super(code, payload);
    }
}
