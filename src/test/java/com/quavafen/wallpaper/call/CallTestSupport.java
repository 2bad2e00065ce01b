package com.quavafen.wallpaper.call;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quavafen.wallpaper.activity.CallEndedActivity;
import com.quavafen.wallpaper.widgets.InCallNotification;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Clears the call singletons the app keeps for its process, which outlive one test here. */
final class CallTestSupport {

    static void resetCallState() {
        for (String field : new String[]{"telephonyManager", "callRecorder", "incomingNumber"}) {
            ReflectionHelpers.setStaticField(CallReceiver.class, field, null);
        }
        ReflectionHelpers.setStaticField(CallReceiver.class, "ringing", false);
        ReflectionHelpers.setStaticField(CallReceiver.class, "answered", false);
        ReflectionHelpers.setStaticField(CallReceiver.class, "lastCallState", 0);
        ReflectionHelpers.setStaticField(CallWindowManager.class, "instance", null);
        ReflectionHelpers.setStaticField(CallManager.class, "instance", null);
        ReflectionHelpers.setStaticField(InCallNotification.class, "instance", null);
        ReflectionHelpers.setStaticField(CallEndedActivity.class, "instanceActive", false);
    }

    static List<View> windows(Application app) {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /** The after-call panels among the activities started since the last look (all taken off the list). */
    static List<Intent> panelsStarted(Application app) {
        List<Intent> panels = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (CallEndedActivity.class.getName().equals(next.getComponent().getClassName())) {
                panels.add(next);
            }
        }
        return panels;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CallTestSupport() {
    }
}
