package com.quavafen.wallpaper.model.bean.resp;

import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a category's themes (template/list): the themes and whether a next page exists.
 */
public class RespThemeList implements Serializable {
    private List<ThemeData> list;
    private boolean hasNext;

    public List<ThemeData> getList() {
        return list;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
