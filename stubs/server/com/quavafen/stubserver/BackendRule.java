// Part of the backend stand-in (see BackendServer): a JUnit rule that runs it around each test
// and points the app's server host (AppConfig.serverHost) at it.
package com.quavafen.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavafen.stepaward.business.constants.AppConfig;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

public class BackendRule extends ExternalResource {

    private BackendServer server;
    private String previousHost;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer().start();
        previousHost = AppConfig.serverHost;
        AppConfig.setServerHost(server.getBaseUrl());
    }

    @Override
    protected void after() {
        AppConfig.setServerHost(previousHost);
        server.stop();
    }

    public BackendServer getServer() {
        return server;
    }

    /**
     * Idles the main looper, where answers are delivered, until done (at most 10 s).
     */
    public void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the backend stand-in");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
