/*
 * Base event carrying an integer code and an untyped payload; subclasses add code constants, and
 * the one-argument constructor leaves the payload null.
 */
package com.quavafen.stepaward.business.event;

/**
 * 带编码（type）的通用事件
 */
public class CodedEvent {
    protected int code;
    protected Object payload;

    public CodedEvent() {
    }

    public CodedEvent(int code) {
        this(code, null);
    }

    public CodedEvent(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
