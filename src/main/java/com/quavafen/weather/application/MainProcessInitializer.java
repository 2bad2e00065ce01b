/*
 * Startup for the main process only. After the shared DefaultInitializer steps, it configures
 * Umeng sharing, starts the ad SDK through SdkInitializer and prepares the ROM permission helpers.
 * It then hands the slower SDK starts to a background task and records an app-open event. The
 * constructor publishes the Application in the static appContext, which the background task reads.
 */
package com.quavafen.weather.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.external.sdk.ExternalSdk;
import com.quavafen.stepaward.business.analytics.AnalyticsManager;
import com.quavafen.stepaward.business.constants.AppConfig;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.wallpaper.service.PermissionDownloadService;
import com.quavafen.wallpaper.utils.LockScreenUtil;
import com.quavafen.weather.init.SdkInitializer;
import com.quavafen.weather.module.floatwindow.FloatWindowManager;
import com.quavafen.weather.module.weather.model.WeatherRefreshScheduler;
import com.test.rommatch.activity.RomPermissionManager;
import com.test.rommatch.util.PermissionUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.xmiles.sceneadsdk.thread.ThreadUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主进程初始化
 *
 */

public class MainProcessInitializer extends DefaultInitializer {

    /**
     * Written in the constructor and overwritten by each new instance; initDeferredSdks reads it
     * from the background task.
     */
    public static Application appContext;

    public MainProcessInitializer(Application application) {
        super(application);
        appContext = application;
    }


    @Override
    public void initialize() {
        super.initialize();

        ARouter.init(application);

        // 友盟分享
        initUmengShare();
        SdkInitializer.initSdk(application);
        FloatWindowManager.INSTANCE.isSwitchEnabled();
        RomPermissionManager.getInstance().setContext(application);
        PermissionUtil.loadPermissions(application);
        postDeferredInit();
        // JSONObject.put with a literal key and a string value does not throw; the catch only
        // satisfies the checked JSONException.
        try {
            JSONObject value = new JSONObject();
            value.put("data_name", "app打开");
            EventTracker.track("app_data_base", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postDeferredInit() {
        // The deferred starts go to ThreadUtils.runInBackground instead of running inline, so they
        // may still be in progress when initialize() returns and the app-open event is tracked.
        ThreadUtils.runInBackground(this::initDeferredSdks);
    }

    private void initDeferredSdks() {

        WeatherRefreshScheduler.getInstance(appContext.getApplicationContext()).start();
        initAnalytics();
        LockScreenUtil.getInstance(application).register();
        ExternalSdk.init(application);
        PermissionDownloadService.startActionFoo(appContext.getApplicationContext(), null, null);
    }

    /**
     * 初始化友盟分享
     */
    private void initUmengShare() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(application).setShareConfig(config);
        // AppConfig.wechatAppId and wechatAppSecret are filled by StepGiftApplication.initSdks in
        // attachBaseContext, which runs before onCreate builds this initializer.
        PlatformConfig.setWeixin(AppConfig.wechatAppId, AppConfig.wechatAppSecret);
    }

    private void initAnalytics() {
        AnalyticsManager.getInstance().getTracker().init(application);
    }

    /**
     * True when the running-process list has an entry named exactly the package name; a null list
     * gives false.
     */
    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return false;
        }
        String mainProcessName = application.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
