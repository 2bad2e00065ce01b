// Stand-in for an obfuscated ad-SDK (com.xmiles.sceneadsdk) class, under the names the host calls
// (guideAdInstalledAppReward.a_2.a(context).e()/f()/g()): the reward for opening an app installed
// through an ad. e() pauses its check, g() resumes it and f() runs it; the stand-in SDK installs
// no apps, so a check finds nothing to reward.
package com.xmiles.sceneadsdk.guideAdInstalledAppReward;

import android.content.Context;

public class a_2 {

    private static volatile a_2 instance;
    private boolean active;

    public static a_2 a(Context context) {
        if (instance == null) {
            synchronized (a_2.class) {
                if (instance == null) {
                    instance = new a_2();
                }
            }
        }
        return instance;
    }

    public void e() {
        active = false;
    }

    public void g() {
        active = true;
    }

    /** Checks for apps opened since install; none come from the stand-in SDK. */
    public void f() {
    }

    public boolean isActive() {
        return active;
    }
}
