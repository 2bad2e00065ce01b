// Stand-in for the push module's EventBus message (com.xmiles.stepaward.push.event) carrying one
// received push: its id and title.
package com.xmiles.stepaward.push.event;

public class PermissionFixSession {

    private final int pushId;
    private final String title;

    public PermissionFixSession(int pushId, String title) {
        this.pushId = pushId;
        this.title = title;
    }

    public int getPushId() {
        return pushId;
    }

    public String getTitle() {
        return title;
    }
}
