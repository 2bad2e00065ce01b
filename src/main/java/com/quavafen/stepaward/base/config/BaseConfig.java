package com.quavafen.stepaward.base.config;

import android.app.Application;

/**
 * 基础层配置：记录宿主 Application
 */
public class BaseConfig {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
