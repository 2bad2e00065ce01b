// Stand-in for com.external.sdk, an outside SDK the app starts from its main process; what it
// does is not known, so it only keeps the application it was started with.
package com.external.sdk;

import android.app.Application;

public class ExternalSdk {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
