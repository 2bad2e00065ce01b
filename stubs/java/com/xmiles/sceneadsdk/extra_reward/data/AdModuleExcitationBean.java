// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) reward-view data handed to a web container.
package com.xmiles.sceneadsdk.extra_reward.data;

public class AdModuleExcitationBean {
}
