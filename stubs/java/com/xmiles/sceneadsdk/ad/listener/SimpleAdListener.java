// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) listener that also receives the loaded ad
// object; AdController hands it the load result before onAdLoaded().
package com.xmiles.sceneadsdk.ad.listener;

public class SimpleAdListener extends AdListener {

    public void onAdLoaded(Object adObj) {
    }
}
