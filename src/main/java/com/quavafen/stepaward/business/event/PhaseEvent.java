/*
 * Coded event marking the start, update and end of a phase with codes 1, 2 and 3, plus an optional
 * payload.
 */
package com.quavafen.stepaward.business.event;

public class PhaseEvent extends CodedEvent {
    public static final int PHASE_START = 1;
    public static final int PHASE_UPDATE = 2;
    public static final int PHASE_END = 3;

    public PhaseEvent(int code) {
        super(code);
    }

    public PhaseEvent(int code, Object payload) {
        super(code, payload);
    }
}
