// Stand-in for Umeng's analytics (com.umeng.analytics): nothing leaves the device; page starts and
// ends and activity resumes and pauses are kept in order.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    public static void onPageStart(String pageName) {
        EVENTS.add("page_start:" + pageName);
    }

    public static void onPageEnd(String pageName) {
        EVENTS.add("page_end:" + pageName);
    }

    public static void onResume(Context context) {
        EVENTS.add("resume:" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        EVENTS.add("pause:" + context.getClass().getName());
    }

    /** What was reported so far, oldest first, as "kind:page". */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
