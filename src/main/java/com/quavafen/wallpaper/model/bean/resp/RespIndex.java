package com.quavafen.wallpaper.model.bean.resp;

import com.quavafen.wallpaper.model.bean.MainTab;

import java.io.Serializable;
import java.util.List;

public class RespIndex implements Serializable {
    private List<MainTab> tabList;

    public List<MainTab> getTabList() {
        return tabList;
    }

    public void setTabList(List<MainTab> tabList) {
        this.tabList = tabList;
    }
}
