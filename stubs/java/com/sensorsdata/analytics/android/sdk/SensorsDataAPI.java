// Stand-in for SensorsData's analytics SDK (com.sensorsdata.analytics.android.sdk): the served
// versions lack the @SensorsDataTrackFragmentAppViewScreen the host uses, and their reports go to
// an outside server. Nothing leaves the device: each event is kept in order with its properties.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    private volatile String loginId;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", eventName);
            record.put("properties", properties == null ? new JSONObject() : new JSONObject(properties.toString()));
            record.put("login_id", loginId);
            record.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        events.add(record);
    }

    /** The events tracked so far, oldest first, each as {event, properties, login_id, time}. */
    public List<JSONObject> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
