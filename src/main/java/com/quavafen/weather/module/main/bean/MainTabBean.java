package com.quavafen.weather.module.main.bean;

/**
 * 服务端下发的首页底部 tab；iconUnSelect 为 "普通图标#白底图标"，拆开后分别保存
 */
public class MainTabBean {

    private int id;
    private int type;
    private int index;
    private String url;
    private String title;
    private String style;
    private String iconSelected;
    private String iconUnSelect;
    private String iconUnSelectWhiteBackground;
    private boolean showRedPoint;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    public String getIconUnSelect() {
        return iconUnSelect;
    }

    public void setIconUnSelect(String iconUnSelect) {
        this.iconUnSelect = iconUnSelect;
    }

    public String getIconUnSelectWhiteBackground() {
        return iconUnSelectWhiteBackground;
    }

    public void setIconUnSelectWhiteBackground(String iconUnSelectWhiteBackground) {
        this.iconUnSelectWhiteBackground = iconUnSelectWhiteBackground;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    public void clearRedPoint() {
        showRedPoint = false;
    }
}
