package com.quavafen.stepaward.business.event;

/**
 * 安装包下载事件：1 开始，2 进度（DownloadProgress），3 完成（apk 路径），4 失败，5 取消
 */
public class DownloadEvent extends CodedEvent {
    public static final int START = 1;
    public static final int PROGRESS = 2;
    public static final int FINISHED = 3;
    public static final int ERROR = 4;
    public static final int CANCEL = 5;

    public DownloadEvent() {
    }

    public DownloadEvent(int code) {
        super(code);
    }

    public DownloadEvent(int code, Object payload) {
        super(code, payload);
    }
}
