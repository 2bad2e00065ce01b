// Stand-in for Umeng's platform keys (com.umeng.socialize): the WeChat app id and secret.
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinSecret = appSecret;
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }
}
