// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) EventBus message telling whether a preview is
// shown, tagged with its sender.
package com.xmiles.sceneadsdk.event;

public class PreviewStateEvent {

    private final int tag;
    private final boolean preview;

    public PreviewStateEvent(int tag, boolean preview) {
        this.tag = tag;
        this.preview = preview;
    }

    public int getTag() {
        return tag;
    }

    public boolean isPreview() {
        return preview;
    }
}
