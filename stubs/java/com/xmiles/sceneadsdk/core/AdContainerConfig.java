// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) container config, the AdParams under the name
// most callers use; setAdContainer is the same setting as setContainer.
package com.xmiles.sceneadsdk.core;

import android.view.ViewGroup;

public class AdContainerConfig extends AdParams {

    private ViewGroup bannerContainer;

    public void setAdContainer(ViewGroup container) {
        setContainer(container);
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    @Override
    public ViewGroup getContainer() {
        return super.getContainer() != null ? super.getContainer() : bannerContainer;
    }
}
