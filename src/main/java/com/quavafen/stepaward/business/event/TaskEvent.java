/*
 * Coded event whose default type is code 1; the empty constructor leaves code 0 until set.
 */
package com.quavafen.stepaward.business.event;

public class TaskEvent extends CodedEvent {
    public static final int TYPE_DEFAULT = 1;

    public TaskEvent() {
    }

    public TaskEvent(int code) {
        super(code);
    }

    public TaskEvent(int code, Object payload) {
        super(code, payload);
    }
}
