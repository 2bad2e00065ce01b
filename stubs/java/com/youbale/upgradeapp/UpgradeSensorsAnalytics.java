// Stand-in for the upgrade SDK's (com.youbale.upgradeapp) statistics event of its dialogs: a
// name and its properties.
package com.youbale.upgradeapp;

import org.json.JSONObject;

public class UpgradeSensorsAnalytics {

    private final String eventName;
    private final JSONObject values;

    public UpgradeSensorsAnalytics(String eventName, JSONObject values) {
        this.eventName = eventName;
        this.values = values;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getValues() {
        return values;
    }
}
