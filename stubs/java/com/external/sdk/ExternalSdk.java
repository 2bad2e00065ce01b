// Stand-in for com.external.sdk, an outside SDK the app starts from its main process; what it
// does is not known, so starting it does nothing.
package com.external.sdk;

import android.app.Application;

public class ExternalSdk {

    public static void init(Application app) {
    }
}
