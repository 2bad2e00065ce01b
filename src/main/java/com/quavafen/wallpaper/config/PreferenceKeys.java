/*
 * Holds the key names used to store app settings and flags.
 */
package com.quavafen.wallpaper.config;

public class PreferenceKeys {
    /**
     * 是否第一次启动
     */
    public final static String isFirstLoad = "isFirstLoad";

    /**
     * No comment is given for this key; only its name shows what it records.
     */
    public final static String isFirstSetShow = "isFirstSetShow";
    /**
     * 是否是应用商店审核中
     */
    public final static String isStoreCheckHide = "isStoreCheckHide";
    /**
     * 记录tab数据
     */
    public final static String tabIconData = "tabIconData";

    /**
     * sceneSdkFragment 是不是第一次进入
     */
    public final static String isFirstInSceneSdkFragment = "isFirstInSceneSdkFragment";

    /**
     * 是否第一次返回详情页
     */
    public static final String isFirstBackThemeDetail = "isFirstBackThemeDetail";

    /**
     * 第一次打开app的时间
     */
    public static final String firstOpenAppTime = "firstOpenAppTime";

    /**
     * OAID
     */
    public static final String oaid = "oaid";

    /**
     * 推送上传接口的返回结果
     */
    public static final String pushUploadResponse = "KEY_PUSH_UPLOAD_RESPONSE";

    /**
     * Holds a push message; the name alone does not show its format.
     */
    public static final String pushMsg = "pushMsg";

    /**
     * 首页选中tab位置
     */
    public static final String mainSelectedTab = "mainSelectedTab";

    /**
     * 是否首次弹出通知提醒
     */
    public static final String isFirstShowNotifyDialog = "isFirstShowNotifyDialog";

    /**
     * 当前来电铃声名字
     */
    public static final String currentRingName = "currentRingName";

    /**
     * 上一次自动开启时间
     */
    public static final String lastAutoStartTime = "lastAutoStartTime";

    /**
     * 自动开启次数
     */
    public static final String autoStartCount = "autoStartCount";
}
