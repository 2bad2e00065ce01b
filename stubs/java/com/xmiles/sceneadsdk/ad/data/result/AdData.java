// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) loaded ad material.
package com.xmiles.sceneadsdk.ad.data.result;

public class AdData {

    private final String title;

    public AdData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
