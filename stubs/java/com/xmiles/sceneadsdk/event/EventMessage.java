// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) EventBus message: a type code and a string,
// read as what/data or as type/content.
package com.xmiles.sceneadsdk.event;

public class EventMessage {

    private int what;
    private String data;

    public EventMessage() {
    }

    public EventMessage(int what) {
        this.what = what;
    }

    public EventMessage(int what, String data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public int getType() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getData() {
        return data;
    }

    public String getContent() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
