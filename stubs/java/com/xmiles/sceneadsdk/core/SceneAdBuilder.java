// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) start-up configuration and its builder. It
// keeps what the host sets; KeepLiveManager reads the keep-alive notification parts.
package com.xmiles.sceneadsdk.core;

import android.widget.RemoteViews;

import com.xmiles.sceneadsdk.keeplive.KeepLiveManager;

public class SceneAdBuilder {

    private final Builder builder;

    private SceneAdBuilder(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getKeepLiveNoticeTitle() {
        return builder.keepLiveNoticeTitle;
    }

    public RemoteViews getNotificationRemoteViews() {
        return builder.notificationRemoteViews;
    }

    public boolean isNotificationEnabled() {
        return builder.notificationEnabled;
    }

    public KeepLiveManager.NoticeListener getKeepLiveNoticeListener() {
        return builder.keepLiveNoticeListener;
    }


    public static class Builder {
        private boolean debug;
        private Class<?> mainActivityClass;
        private int netMode;
        private String appKey;
        private String appSecret;
        private String channelId;
        private String versionName;
        private int versionCode;
        private String activityChannel;
        private String appName;
        private String extraKey;
        private boolean logEnabled;
        private Object agreement;
        private String wechatAppId;
        private String extraSecret;
        private String adAppId;
        private String adProductId;
        private String channelName;
        private String extraInfo;
        private AdHelper.Callback callback;
        private String keepLiveNoticeTitle;
        private ExtraParamsProvider paramsProvider;
        private boolean autoStart;
        private String adSlotId;
        private KeepLiveManager.NoticeListener keepLiveNoticeListener;
        private RemoteViews notificationRemoteViews;
        private boolean notificationEnabled = true;

        public Builder debug(boolean debug) { this.debug = debug; return this; }

        public Builder mainActivityClass(Class<?> c) { this.mainActivityClass = c; return this; }

        public Builder netMode(int netMode) { this.netMode = netMode; return this; }

        public Builder appKey(String appKey) { this.appKey = appKey; return this; }

        public Builder appSecret(String appSecret) { this.appSecret = appSecret; return this; }

        public Builder channelId(String channelId) { this.channelId = channelId; return this; }

        public Builder versionName(String versionName) { this.versionName = versionName; return this; }

        public Builder versionCode(int versionCode) { this.versionCode = versionCode; return this; }

        public Builder activityChannel(String activityChannel) { this.activityChannel = activityChannel; return this; }

        public Builder appName(String appName) { this.appName = appName; return this; }

        public Builder extraKey(String extraKey) { this.extraKey = extraKey; return this; }

        public Builder logEnabled(boolean logEnabled) { this.logEnabled = logEnabled; return this; }

        public Builder agreement(Object agreement) { this.agreement = agreement; return this; }

        public Builder wechatAppId(String wechatAppId) { this.wechatAppId = wechatAppId; return this; }

        public Builder extraSecret(String extraSecret) { this.extraSecret = extraSecret; return this; }

        public Builder adAppId(String adAppId) { this.adAppId = adAppId; return this; }

        public Builder adProductId(String adProductId) { this.adProductId = adProductId; return this; }

        public Builder channelName(String channelName) { this.channelName = channelName; return this; }

        public Builder extraInfo(String extraInfo) { this.extraInfo = extraInfo; return this; }

        public Builder callback(AdHelper.Callback callback) { this.callback = callback; return this; }

        public Builder keepLiveNoticeTitle(String title) { this.keepLiveNoticeTitle = title; return this; }

        public Builder paramsProvider(ExtraParamsProvider provider) { this.paramsProvider = provider; return this; }

        public Builder autoStart(boolean autoStart) { this.autoStart = autoStart; return this; }

        public Builder adSlotId(String adSlotId) { this.adSlotId = adSlotId; return this; }

        public Builder keepLiveNoticeListener(KeepLiveManager.NoticeListener l) { this.keepLiveNoticeListener = l; return this; }

        public Builder setNotificationRemoteViews(RemoteViews remoteViews) { this.notificationRemoteViews = remoteViews; return this; }

        public Builder setNotificationEnabled(boolean enabled) { this.notificationEnabled = enabled; return this; }

        public SceneAdBuilder build() {
            return new SceneAdBuilder(this);
        }
    }
}
