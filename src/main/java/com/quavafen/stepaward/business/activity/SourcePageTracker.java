package com.quavafen.stepaward.business.activity;

/**
 * 来源页：记录当前页面，新页面出现时上一个页面成为来源页
 */
public class SourcePageTracker {

    private static final SourcePageTracker INSTANCE = new SourcePageTracker();

    private String currentPage;
    private String sourcePage;

    public static SourcePageTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onPageShow(String page) {
        if (page != null && !page.equals(currentPage)) {
            sourcePage = currentPage;
            currentPage = page;
        }
    }

    public synchronized String getSourcePage() {
        return sourcePage;
    }
}
