/*
 * Coded event for login, logout and failure as codes 1 to 3; the empty constructor leaves code 0
 * until set.
 */
package com.quavafen.stepaward.business.event;

public class LoginEvent extends CodedEvent {

    public static final int LOGIN_IN = 1;
    public static final int LOGIN_OUT = 2;
    public static final int LOGIN_FAIL = 3;

    public LoginEvent() {
    }

    public LoginEvent(int code) {
        super(code);
    }

    public LoginEvent(int code, Object payload) {
        super(code, payload);
    }
}
