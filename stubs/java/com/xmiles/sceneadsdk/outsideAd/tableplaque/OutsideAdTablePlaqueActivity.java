// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) OutsideAdTablePlaqueActivity, the SDK's out-of-app interstitial page. The stand-in SDK
// never opens it; the host only tells it apart from its own pages.
package com.xmiles.sceneadsdk.outsideAd.tableplaque;

import android.app.Activity;

public class OutsideAdTablePlaqueActivity extends Activity {
}
