/*
 * Coded event whose only named code is 1 for refreshing everything; the empty constructor leaves
 * code 0.
 */
package com.quavafen.stepaward.business.event;

public class RefreshEvent extends CodedEvent {
    public static final int REFRESH_ALL = 1;

    public RefreshEvent() {
    }

    public RefreshEvent(int code) {
        super(code);
    }

    public RefreshEvent(int code, Object payload) {
        super(code, payload);
    }
}
