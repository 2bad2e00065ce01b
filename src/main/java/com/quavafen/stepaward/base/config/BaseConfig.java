package com.quavafen.stepaward.base.config;

import android.app.Application;

/**
 * 基础层配置：宿主启动时登记 Application，其后无人读取
 */
public class BaseConfig {

    public static void init(Application app) {
    }
}
