// Stand-in for Umeng's share/sign-in API (com.umeng.socialize) with WeChat. No WeChat app is asked:
// a profile request answers, on the main thread, the account of this device, derived from its
// ANDROID_ID and the WeChat app id (openid, uid = unionid, name), or a cancel when one was asked
// for through setCancelNextAuth.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    public static final int ACTION_GET_PROFILE = 2;

    private static volatile UMShareAPI instance;

    private volatile Context context;
    private UMShareConfig shareConfig = new UMShareConfig();
    private volatile boolean cancelNextAuth;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            synchronized (UMShareAPI.class) {
                if (instance == null) {
                    instance = new UMShareAPI();
                }
            }
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    /** The stand-in answers for WeChat itself, so WeChat counts as installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN;
    }

    /** Makes the next profile request end as if the user cancelled it. */
    public void setCancelNextAuth(boolean cancel) {
        cancelNextAuth = cancel;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        boolean cancel = cancelNextAuth;
        cancelNextAuth = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (cancel) {
                listener.onCancel(platform, ACTION_GET_PROFILE);
            } else {
                listener.onComplete(platform, ACTION_GET_PROFILE, profile());
            }
        });
    }

    private Map<String, String> profile() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String unionId = UUID.nameUUIDFromBytes(("union:" + androidId).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        String openId = "o" + UUID.nameUUIDFromBytes((PlatformConfig.getWeixinAppId() + ":" + androidId)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        Map<String, String> data = new HashMap<>();
        data.put("openid", openId);
        data.put("uid", unionId);
        data.put("unionid", unionId);
        data.put("name", "微信用户" + unionId.substring(0, 6));
        return data;
    }

    /** The answer is given directly, so no activity result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
