// Stand-in for an obfuscated ad-SDK (com.xmiles.sceneadsdk) class, under the name the host calls
// (ad.b.a_2.a().a(activity, position)): it starts loading the ad of a position ahead of its use.
package com.xmiles.sceneadsdk.ad.b;

import android.app.Activity;

import com.xmiles.sceneadsdk.core.AdController;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Activity activity, String position) {
        new AdController(activity, position).load();
    }
}
