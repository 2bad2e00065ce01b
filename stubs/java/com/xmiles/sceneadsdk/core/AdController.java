// Stand-in for the ad SDK's AdController (com.xmiles.sceneadsdk.core), only the member the
// ThemeData entity calls (branch sdks writes the full plain stand-in; on merge take theirs).
package com.xmiles.sceneadsdk.core;

public class AdController {

    /** Drops the ad this controller loaded; this stand-in holds none. */
    public void cancel() {
    }
}
