package com.quavafen.stepaward.business.download.apk;

/**
 * 安装包下载进度
 */
public class DownloadProgress {

    private int progress;
    private int finishLength;
    private int apkLength;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFinishLength(int finishLength) {
        this.finishLength = finishLength;
    }

    public void setApkLength(int apkLength) {
        this.apkLength = apkLength;
    }
}
