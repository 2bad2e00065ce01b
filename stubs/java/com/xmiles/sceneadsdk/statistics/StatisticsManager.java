// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) statistics reporter. No report leaves the
// device: each event is kept in order with its properties.
package com.xmiles.sceneadsdk.statistics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StatisticsManager {

    private static volatile StatisticsManager instance;

    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    public void track(String event, Map<String, Object> params) {
        trackEvent(event, params == null ? null : new JSONObject(params));
    }

    public void trackEvent(String event, JSONObject properties) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("properties", properties == null ? new JSONObject() : new JSONObject(properties.toString()));
            record.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        events.add(record);
    }

    /** The events tracked so far, oldest first, each as {event, properties, time}. */
    public List<JSONObject> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
