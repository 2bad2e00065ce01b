// Stand-in for the MSA device-id SDK's (com.bun.miitmdid) start-up: the SDK's native library
// can't be had here, and nothing reads what it is started with.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context base) {
    }
}
