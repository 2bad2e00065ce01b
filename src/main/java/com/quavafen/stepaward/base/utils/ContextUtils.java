package com.quavafen.stepaward.base.utils;

import android.app.Application;
import android.content.Context;

/**
 * 持有应用 Context，供无法拿到 Context 的静态工具使用
 */
public class ContextUtils {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
