// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) load-only listener.
package com.xmiles.sceneadsdk.ad.listener;

public class AdLoadListener extends AdListener {
}
