/*
 * Coded event whose forward and back codes are 1 and 2, with an optional payload.
 */
package com.quavafen.stepaward.business.event;

public class NavigationEvent extends CodedEvent {
    public static final int NAV_FORWARD = 1;
    public static final int NAV_BACK = 2;

    public NavigationEvent(int code) {
        super(code);
    }

    public NavigationEvent(int code, Object payload) {
        super(code, payload);
    }
}
