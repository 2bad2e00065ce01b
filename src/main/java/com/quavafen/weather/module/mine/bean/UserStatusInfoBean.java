package com.quavafen.weather.module.mine.bean;

/**
 * 天气用户的开关：warnStatu 智能提醒，informStatu 通知栏，1 为打开
 */
public class UserStatusInfoBean {

    private int warnStatu;
    private int informStatu;

    public int getWarnStatu() {
        return warnStatu;
    }

    public int getInformStatu() {
        return informStatu;
    }
}
