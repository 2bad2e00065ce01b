/*
 * Event pairing a URL with a JSON parameter object; both start null and are set through the
 * setters.
 */
package com.quavafen.stepaward.business.event;

import org.json.JSONObject;

public class WebEvent {

    private String url;
    private JSONObject params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject json) {
        this.params = json;
    }
}
