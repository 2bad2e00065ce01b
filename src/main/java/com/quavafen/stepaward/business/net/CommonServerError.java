package com.quavafen.stepaward.business.net;

/**
 * A failed request: the server's code and message, or the network failure (code = HTTP status,
 * 0 when no answer came).
 */
public class CommonServerError extends Exception {

    private final int code;

    public CommonServerError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }
}
