// Stand-in for the MSA device-id SDK's (com.bun.miitmdid) start-up: the SDK's native library
// can't be had here. It keeps the application context it is started with.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    private static Context context;

    public static void InitEntry(Context base) {
        context = base;
    }

    public static Context getContext() {
        return context;
    }
}
