package com.quavafen.wallpaper.model.bean;

import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;

import java.util.List;

/**
 * A page of a wallpaper feed, wrapped in "data": its themes and whether more pages follow.
 */
public class ThemeListData {
    private ThemeListPayload data;

    public ThemeListPayload getData() {
        return data;
    }

    public static class ThemeListPayload {
        private boolean hasMore;
        private List<ThemeData> themeList;

        public boolean hasMore() {
            return hasMore;
        }

        public List<ThemeData> getThemeList() {
            return themeList;
        }
    }
}
