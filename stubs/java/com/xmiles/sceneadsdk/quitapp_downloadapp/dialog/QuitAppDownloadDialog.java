// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) QuitAppDownloadDialog, the SDK's quit-app download prompt page. The stand-in SDK
// never opens it; the host only tells it apart from its own pages.
package com.xmiles.sceneadsdk.quitapp_downloadapp.dialog;

import android.app.Activity;

public class QuitAppDownloadDialog extends Activity {
}
