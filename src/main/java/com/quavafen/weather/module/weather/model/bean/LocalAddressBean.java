package com.quavafen.weather.module.weather.model.bean;

import java.util.List;

/**
 * One province, city or district of assets/address.json; area holds the next level down, or is
 * null when there is none. selectd marks the entry tapped in the picker.
 */
public class LocalAddressBean {

    private String name;
    private String shortName;
    private List<LocalAddressBean> area;
    private boolean selectd;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public List<LocalAddressBean> getArea() {
        return area;
    }

    public void setArea(List<LocalAddressBean> area) {
        this.area = area;
    }

    public boolean isSelectd() {
        return selectd;
    }

    public void setSelectd(boolean selectd) {
        this.selectd = selectd;
    }
}
