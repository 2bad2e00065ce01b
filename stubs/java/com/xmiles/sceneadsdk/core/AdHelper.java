// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) entry point. It keeps the start-up
// configuration and the switches and values the host sets; scene and jump urls open through the
// system as a VIEW intent.
package com.xmiles.sceneadsdk.core;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xmiles.sceneadsdk.ad.loader.pipigame.PipiGameActivity;
import com.xmiles.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdHelper {

    private static Application application;
    private static SceneAdBuilder params;
    private static boolean enabled;
    private static boolean reportEnabled;
    private static boolean lockScreenState;
    private static String accessToken = "";
    private static String activityChannel;

    public interface Callback {
        void onCallback();
    }

    public static void init(Application app, SceneAdBuilder builder) {
        application = app;
        params = builder;
    }

    public static void updateParams(SceneAdBuilder builder) {
        params = builder;
    }

    public static SceneAdBuilder getParams() {
        return params;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setEnable(boolean enable) {
        setEnabled(enable);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setReportEnabled(boolean enable) {
        reportEnabled = enable;
    }

    public static void updateLockScreenState(boolean state) {
        lockScreenState = state;
    }

    public static boolean getLockScreenState() {
        return lockScreenState;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setActivityChannel(String channel) {
        activityChannel = channel;
    }

    /** Opens the SDK page of a scene style; the stand-in has one plain page for all. */
    public static void launchScene(Context context, String style) {
        Intent intent = new Intent(context, PipiGameActivity.class);
        intent.putExtra("style", style);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String url) {
        openJumpUrl(context, url);
    }

    public static void openJumpUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Hands a host event to the SDK's statistics. */
    public static void sendEvent(String type, String value) {
        if (application == null) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("value", value);
            StatisticsManager.getInstance(application).trackEvent(type, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
