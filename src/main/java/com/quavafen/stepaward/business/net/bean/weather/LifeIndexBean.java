package com.quavafen.stepaward.business.net.bean.weather;

/**
 * One life-index tile, built on the client from a day's forecast.
 */
public class LifeIndexBean {

    private String title;
    private int res;
    private String label;

    public LifeIndexBean(String title, int res, String label) {
        this.title = title;
        this.res = res;
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public int getRes() {
        return res;
    }

    public String getLabel() {
        return label;
    }
}
