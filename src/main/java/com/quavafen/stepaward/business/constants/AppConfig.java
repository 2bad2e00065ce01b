package com.quavafen.stepaward.business.constants;

/**
 * Values the app sets at start and reads at run time.
 */
public class AppConfig {

    /**
     * Host put in front of every relative server path (BaseApi, AgreementLoader). Read on each
     * request, so a change applies to the next one; it ends with "/".
     */
    public static String serverHost = "http://portal.example/";

    public static void setServerHost(String serverHost) {
        AppConfig.serverHost = serverHost;
    }

    // Values StepGiftApplication sets at start; each is read back under the name it is set.

    public static String channelName;

    public static String statProjectId;

    public static String pushSecret;

    public static int debugLevel;

    public static String wechatAppId;

    public static String wechatAppSecret;

    public static String statAppKey;

    public static String statSecret;

    public static String statProject;

    public static String sensorsUrl;

    public static int sampleLimit;

    public static String extraParam;

    public static void setChannelName(String channelName) {
        AppConfig.channelName = channelName;
    }

    public static void setStatProjectId(String statProjectId) {
        AppConfig.statProjectId = statProjectId;
    }

    public static void setPushSecret(String pushSecret) {
        AppConfig.pushSecret = pushSecret;
    }

    public static void setDebugLevel(int debugLevel) {
        AppConfig.debugLevel = debugLevel;
    }

    public static void setWechatAppId(String wechatAppId) {
        AppConfig.wechatAppId = wechatAppId;
    }

    public static void setWechatAppSecret(String wechatAppSecret) {
        AppConfig.wechatAppSecret = wechatAppSecret;
    }

    public static void setStatAppKey(String statAppKey) {
        AppConfig.statAppKey = statAppKey;
    }

    public static void setStatSecret(String statSecret) {
        AppConfig.statSecret = statSecret;
    }

    public static void setStatProject(String statProject) {
        AppConfig.statProject = statProject;
    }

    public static void setSensorsUrl(String sensorsUrl) {
        AppConfig.sensorsUrl = sensorsUrl;
    }

    public static void setSampleLimit(int sampleLimit) {
        AppConfig.sampleLimit = sampleLimit;
    }

    public static void setExtraParam(String extraParam) {
        AppConfig.extraParam = extraParam;
    }
}
