package com.quavafen.stepaward.business.init;

import android.app.Application;

import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.debug.DebugConfig;

/**
 * 业务层初始化：登记应用 Context，读回调试页保存的渠道和设备 id
 */
public class BusinessInit {

    /**
     * @param isDebug 为 true 时打开调试开关
     */
    public static void init(Application application, boolean isDebug) {
        ContextUtils.init(application);
        if (isDebug) {
            DebugConfig.setDebug(true);
        }
        DebugConfig.reload();
    }
}
