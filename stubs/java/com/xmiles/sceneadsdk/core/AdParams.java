// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) ad parameters: the container the ad view goes
// into.
package com.xmiles.sceneadsdk.core;

import android.view.ViewGroup;

public class AdParams {

    private ViewGroup container;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
