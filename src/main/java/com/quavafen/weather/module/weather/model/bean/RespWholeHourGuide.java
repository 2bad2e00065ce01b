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

    public void setList(List<Data> list) {
        this.list = list;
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

        public void setFirstType(int firstType) {
            this.firstType = firstType;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public int getSubJumpType() {
            return subJumpType;
        }

        public void setSubJumpType(int subJumpType) {
            this.subJumpType = subJumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
