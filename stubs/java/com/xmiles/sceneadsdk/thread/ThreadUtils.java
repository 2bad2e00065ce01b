// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) thread helper: a background pool and the main
// thread's Handler.
package com.xmiles.sceneadsdk.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void run(Runnable runnable) {
        runInBackground(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        POOL.execute(runnable);
    }

    /** Runs on the main thread after the delay. */
    public static void runDelayed(Runnable runnable, long delayMillis) {
        main().postDelayed(runnable, delayMillis);
    }

    public static void runInUiThreadDelayed(Runnable runnable, long delayMillis) {
        main().postDelayed(runnable, delayMillis);
    }

    /** Runs at once when already on the main thread and forcePost is false, else posts it. */
    public static void runOnMainThread(Runnable runnable, boolean forcePost) {
        if (!forcePost && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main().post(runnable);
        }
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
