package com.quavafen.stepaward.business.statistics;

import android.app.Application;

import com.quavafen.stepaward.business.channel.ActivityChannelManager;
import com.quavafen.stepaward.business.channel.ChannelReader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 埋点：事件交给神策 SDK，每个事件带上渠道和活动渠道
 */
public class EventTracker {

    private static String channel;
    private static String activityChannel;

    /**
     * @param isDebug 调试包；神策的调试模式由 SDK 自身配置，这里只读渠道
     */
    public static void init(Application application, boolean isDebug) {
        channel = ChannelReader.getChannelId(application);
        activityChannel = ActivityChannelManager.getChannel(application);
    }

    /**
     * 服务端下发活动渠道后更新
     */
    public static void setChannel(String newActivityChannel) {
        activityChannel = newActivityChannel;
    }

    public static void track(String event, JSONObject properties) {
        JSONObject data = new JSONObject();
        try {
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    data.put(key, properties.get(key));
                }
            }
            data.put("channel", channel);
            data.put("activity_channel", activityChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(event, data);
    }

    /**
     * 只带一个取值的事件
     */
    public static void track(String event, String value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(event, properties);
    }
}
