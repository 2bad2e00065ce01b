package com.quavafen.stepaward.business.location;

/**
 * 定位失败（粘性事件）：0 没有定位权限，1 定位或解析地址失败
 */
public class LocateFailedEvent {

    public static final int ERROR_NO_PERMISSION = 0;
    public static final int ERROR_LOCATE_FAILED = 1;

    private final int errorType;

    public LocateFailedEvent(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
