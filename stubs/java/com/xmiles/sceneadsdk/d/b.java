// Stand-in for an obfuscated ad-SDK (com.xmiles.sceneadsdk) class, under the name the host calls
// (d.b.a(int)): it receives the permission-guide state the host reports; nothing reads it.
package com.xmiles.sceneadsdk.d;

public class b {

    public static void a(int newState) {
    }
}
