/*
 * Base for per-process startup: subclasses keep the given Application and do their work in
 * initialize().
 */
package com.quavafen.weather.application;

import android.app.Application;

/**
 * App初始化器
 *
 */
public abstract class AppInitializer {
    protected Application application;

    public AppInitializer(Application application) {
        this.application = application;
    }

    public abstract void initialize();

}
