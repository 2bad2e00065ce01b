// Stand-in for Bugly's crash reporting (com.tencent.bugly.crashreport): the served 4.1.9.3 reports
// to its own server once started, and no run may reach an outside host. Here an uncaught
// exception is written, with the app id and channel, to the app's files dir (crash/), then handed
// on to the handler that was there before.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CrashReport {

    private static boolean installed;

    public static class UserStrategy {
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public String getAppChannel() {
            return appChannel;
        }
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        if (installed) {
            return;
        }
        installed = true;
        File dir = new File(context.getApplicationContext().getFilesDir(), "crash");
        String channel = strategy == null ? null : strategy.getAppChannel();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")))) {
                out.println("app_id=" + appId + " channel=" + channel + " thread=" + thread.getName());
                e.printStackTrace(out);
            } catch (IOException ignored) {
                // Nothing more can be done while the process is going down.
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
