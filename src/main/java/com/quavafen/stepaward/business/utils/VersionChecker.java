package com.quavafen.stepaward.business.utils;

/**
 * 按服务端资金配置决定展示红包余额还是红包券
 */
public class VersionChecker {

    public static boolean isShowBalance() {
        return AdConfig.moneyConfig != 0;
    }
}
