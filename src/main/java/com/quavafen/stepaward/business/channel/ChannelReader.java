package com.quavafen.stepaward.business.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavafen.stepaward.business.debug.DebugConfig;

/**
 * 读取安装包渠道：清单 meta-data "CHANNEL"，调试页保存过的渠道优先
 */
public class ChannelReader {

    private static final String META_CHANNEL = "CHANNEL";

    public static String getChannelId(Context context) {
        String debugChannel = DebugConfig.getChannel();
        if (!TextUtils.isEmpty(debugChannel)) {
            return debugChannel;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(META_CHANNEL) != null) {
                return String.valueOf(metaData.get(META_CHANNEL));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 统计 SDK 使用的渠道名，即渠道号
     */
    public static String getChannelName(Context context) {
        return getChannelId(context);
    }
}
