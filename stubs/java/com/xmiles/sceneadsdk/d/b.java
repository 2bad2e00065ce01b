// Stand-in for an obfuscated ad-SDK (com.xmiles.sceneadsdk) class, under the name the host calls
// (d.b.a(int)): it receives the permission-guide state the host reports and keeps the last one.
package com.xmiles.sceneadsdk.d;

public class b {

    private static int state;

    public static void a(int newState) {
        state = newState;
    }

    public static int getState() {
        return state;
    }
}
