package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xmiles.sceneadsdk.core.AdHelper;

/**
 * 处理 SDK 交给宿主的跳转：以 "/" 开头的是页面路由，带协议的是链接，其余不处理
 */
public class BusinessUtils {

    public static void handle(String action, Context context) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.startsWith("/")) {
            ARouter.getInstance().build(action).navigation(context);
        } else if (action.contains("://")) {
            AdHelper.openJumpUrl(context, action);
        }
    }
}
