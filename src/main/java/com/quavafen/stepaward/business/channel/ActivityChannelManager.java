package com.quavafen.stepaward.business.channel;

import android.content.Context;

import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.utils.PreferenceStore;

/**
 * 活动渠道：服务端下发后保存，启动时读回
 */
public class ActivityChannelManager {

    private static final String KEY_ACTIVITY_CHANNEL = "activityChannel";

    private static String channel;
    private static boolean canLoad = true;

    public static void loadChannel(Context context) {
        channel = PreferenceStore.getInstance(context).getString(KEY_ACTIVITY_CHANNEL, null);
    }

    public static String getChannel(Context context) {
        if (channel == null) {
            loadChannel(context);
        }
        return channel;
    }

    public static void setChannel(String activityChannel) {
        channel = activityChannel;
        Context context = ContextUtils.getContext();
        if (context != null) {
            PreferenceStore.getInstance(context).putString(KEY_ACTIVITY_CHANNEL, activityChannel).commit();
        }
    }

    /**
     * 是否还需要向服务端轮询活动渠道
     */
    public static boolean isCanLoad() {
        return canLoad;
    }

    public static void setCanLoad(Boolean load) {
        canLoad = load != null && load;
    }
}
