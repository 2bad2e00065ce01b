package com.quavafen.weather.module.weather.model.bean;

import java.util.List;

/**
 * Answer of getRealTimeBoxInfo: the guide buttons of the whole-hour weather tip.
 */
public class RespWholeHourGuide {

    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    public static class Data {
        /**
         * Order of the guides; jumpType / subJumpType: 1 in-app route, 2 web page, 3 ad.
         */
        private int firstType;
        private int jumpType;
        private int subJumpType;
        private String jumpUrl;
        private String content;

        public int getFirstType() {
            return firstType;
        }

        public int getJumpType() {
            return jumpType;
        }

        public int getSubJumpType() {
            return subJumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
