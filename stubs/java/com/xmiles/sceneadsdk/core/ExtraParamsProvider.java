// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) hook through which the host app adds its own
// parameters to the SDK's requests.
package com.xmiles.sceneadsdk.core;

import org.json.JSONObject;

public interface ExtraParamsProvider {

    JSONObject getExtraParams();
}
