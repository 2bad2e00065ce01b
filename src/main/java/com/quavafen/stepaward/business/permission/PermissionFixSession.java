package com.quavafen.stepaward.business.permission;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 打开签到页：主界面的首个标签
 */
public class PermissionFixSession {

    public static void start(Context context, String source) {
        ARouter.getInstance().build("/main/MainPage")
                .withInt("tabId", 0)
                .navigation(context);
    }
}
