// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) LockScreenActivity, the SDK's own lock screen page. The stand-in SDK
// never opens it; the host only tells it apart from its own pages.
package com.xmiles.sceneadsdk.lockscreen;

import android.app.Activity;

public class LockScreenActivity extends Activity {
}
