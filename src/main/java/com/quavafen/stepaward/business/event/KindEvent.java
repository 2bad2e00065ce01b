/*
 * Coded event with start and stop codes 1 and 2, optionally carrying a payload.
 */
package com.quavafen.stepaward.business.event;

public class KindEvent extends CodedEvent {
    public static final int KIND_START = 1;
    public static final int KIND_STOP = 2;

    public KindEvent(int code) {
        super(code);
    }

    public KindEvent(int code, Object payload) {
        super(code, payload);
    }
}
