/*
 * Mutable holder pairing a download's file path with an integer progress, which start as null and
 * 0 until set.
 */
package com.quavafen.stepaward.business.event;

public class DownloadInfo {

    private String path;
    private int progress;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
