/*
 * Coded event with a single named code, 1, for reloading a page.
 */
package com.quavafen.stepaward.business.event;

public class ReloadEvent extends CodedEvent {
    public static final int RELOAD_PAGE = 1;

    public ReloadEvent(int code) {
        super(code);
    }

    public ReloadEvent(int code, Object payload) {
        super(code, payload);
    }
}
