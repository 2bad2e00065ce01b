// Stand-in for SensorsData's (com.sensorsdata.analytics.android.sdk) interface of pages that give
// their own url and properties to page-view events.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public interface ScreenAutoTracker {

    String getScreenUrl();

    JSONObject getTrackProperties() throws JSONException;
}
