/*
 * Application entry point. attachBaseContext runs JLibrary's entry hook and fills the shared
 * AppConfig values. onCreate opens the box store, picks a main-process or default initializer by
 * process name, publishes the singleton, schedules the crash reporter and registers lifecycle
 * callbacks. Those callbacks count started activities to tell when the user leaves or returns,
 * keep the result in inBackground and trigger the quit, guide-reward and ad hooks. A static block
 * sets the default SmartRefreshLayout header, and a nested Glide module sets the disk cache.
 */
package com.quavafen.weather.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bun.miitmdid.core.JLibrary;
import com.fenberen.ringshow.main.ManualFixActivity;
import com.fenberen.ringshow.main.OneRepairActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.base.utils.ProcessUtils;
import com.quavafen.stepaward.business.activity.ActivityTracker;
import com.quavafen.stepaward.business.constants.AppConfig;
import com.quavafen.stepaward.business.crashreport.CrashReporter;
import com.quavafen.stepaward.business.utils.AdConfig;
import com.quavafen.stepaward.business.view.XmailiHeader;
import com.quavafen.wallpaper.utils.BoxStoreHolder;
import com.quavafen.weather.AppConstants;
import com.quavafen.weather.R;
import com.quavafen.weather.module.appQuit.AppQuitManager;
import com.quavafen.weather.module.dialog.guide.GuideRewardUtils;
import com.quavafen.weather.module.dialog.sign.SignInDialogActivity;
import com.quavafen.weather.module.main.MainActivity;
import com.quavafen.weather.module.sign.SignActivity;
import com.test.rommatch.activity.PermissionGuideActivity;
import com.test.rommatch.activity.PermissionListActivity;
import com.test.rommatch.activity.PermissionVivoGuideActivity;
import com.xmiles.sceneadsdk.lockscreen.LockScreenActivity;
import com.xmiles.sceneadsdk.outsideAd.tableplaque.OutsideAdTablePlaqueActivity;
import com.xmiles.sceneadsdk.quitapp_downloadapp.dialog.QuitAppDownloadDialog;

public class StepGiftApplication extends MultiDexApplication {

    /**
     * Set only after the initializer finishes in onCreate; until then getInstance() returns null,
     * and getAppContext() or isInBackground() throw NullPointerException.
     */
    private static StepGiftApplication instance;

    /**
     * Counts activities between onActivityStarted and onActivityStopped; 0 means none is visible.
     */
    private int startedActivityCount = 0;
    /**
     * True once the last started activity stops outside a configuration change; cleared by the
     * next start or by destroying MainActivity.
     */
    private boolean inBackground = false;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        JLibrary.InitEntry(base);

        // Filling AppConfig here, before onCreate, lets the initializer read values such as the
        // WeChat id and the channel name.
        initSdks();
    }




    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate() {
        super.onCreate();

        // BoxStoreHolder is set up first, in every process, before the initializer chosen on the
        // next line runs.
        BoxStoreHolder.init(this);
        AppInitializer appInitializer = selectAppInitializer(this);
        appInitializer.initialize();
        instance = this;


        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                new CrashReporter().init(StepGiftApplication.this);
            }
        }, 3000);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only activities whose getLocalClassName() contains com.xmiles are tracked;
                // getLocalClassName keeps the full class name when it does not start with the
                // app's package.
                if (activity.getLocalClassName().contains("com.xmiles")) {
                    ActivityTracker.getInstance().add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
                // Example: the user presses Home, the count drops from 1 to 0 and inBackground
                // turns true; reopening raises it from 0 to 1 here, clears the flag and calls
                // onReturnToApp with the starting activity.
                if (inBackground) {
                    inBackground = false;
                    onReturnToApp(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // On rotation the stopping activity reports isChangingConfigurations() true, so
                // the count briefly reaching 0 does not count as leaving and no leave/return pair
                // fires.
                inBackground = (startedActivityCount == 0) && !activity.isChangingConfigurations();
                if (inBackground) {
                    onLeaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof MainActivity) {
                    // After MainActivity is destroyed, the next activity start is not treated as a
                    // return, so onReturnToApp is skipped.
                    inBackground = false;
                }
                // Called for every destroyed activity, including ones never added in
                // onActivityCreated.
                ActivityTracker.getInstance().remove(activity);
            }
        });
    }





    /**
     * 初始化其他外部库
     */
    private void initSdks() {

        AppConfig.setChannelName("YOUR_SDK_PRODUCT_ID");
        AppConfig.setStatProjectId("");
        AppConfig.setPushSecret("");


        AppConfig.setDebugLevel(R.drawable.business_app_icon);
        AppConfig.setWechatAppId("YOUR_WECHAT_APP_ID");
        AppConfig.setWechatAppSecret("YOUR_WECHAT_APP_SECRET");
        AppConfig.setStatAppKey("");
        AppConfig.setStatSecret("");
        AppConfig.setStatProject("");
        AppConfig.setSensorsUrl("");
        // BUILD_NUMBER is an Integer; intValue() unboxes 1330000 for the setter.
        AppConfig.setSampleLimit(AppConstants.BUILD_NUMBER.intValue());
        AppConfig.setExtraParam("");
    }

    /**
     * 选择AppInitializer
     */
    private AppInitializer selectAppInitializer(Application application) {
        // A null or empty name falls through to DefaultInitializer without a WebView suffix. The
        // main process name equals the package name and gets MainProcessInitializer. Any other
        // process on API 28+ gets its own WebView data directory suffix, because WebView there
        // will not share one data directory across processes.
        String processName = ProcessUtils.getProcessName(application);
        if (!TextUtils.isEmpty(processName)) {
            if (processName.equals(application.getPackageName())) {
                return new MainProcessInitializer(application);
            }
            if (Build.VERSION.SDK_INT >= 28) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        return new DefaultInitializer(application);
    }

    public static StepGiftApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return StepGiftApplication.getInstance().getApplicationContext();
    }

    public static Boolean isInBackground() {
        return StepGiftApplication.getInstance().inBackground;
    }

    private void setWebViewSuffix() {
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getCurrentProcessName(this);
            if (processName != null && !"com.quavafen.stepaward".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

    }

    private String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * 离开app时调用
     */
    private void onLeaveApp(Activity activity) {

        AppQuitManager.handleLeave(activity);

        GuideRewardUtils.leaveApp(activity);
        AdConfig.onLeave();
    }

    /**
     * 返回app时调用
     */
    private void onReturnToApp(Activity activity) {

        GuideRewardUtils.backToApp(activity);

        AppQuitManager.handleReturn(activity);

        // Returning into any of these activity types skips the AdConfig update; GuideRewardUtils
        // and AppQuitManager have already run for them.
        if (activity instanceof LockScreenActivity
                || activity instanceof QuitAppDownloadDialog
                || activity instanceof ManualFixActivity
                || activity instanceof OneRepairActivity
                || activity instanceof com.quavafen.wallpaper.activity.LockScreenActivity
                || activity instanceof PermissionListActivity
                || activity instanceof PermissionGuideActivity
                || activity instanceof PermissionVivoGuideActivity
                || activity instanceof OutsideAdTablePlaqueActivity) { // 过滤不需要处理的页面
        } else {
            // isMainPage and isSignPage describe the activity being returned to and are assigned
            // before AdConfig.onReturn() is called; isReturning is set here and not reset in this
            // class.
            AdConfig.isMainPage = activity instanceof MainActivity;
            AdConfig.isReturning = true;
            AdConfig.isSignPage = activity instanceof SignActivity || activity instanceof SignInDialogActivity;
            AdConfig.onReturn();
        }

    }

    static {
        // Runs at class initialization, before attachBaseContext, so every SmartRefreshLayout
        // without its own header gets an XmailiHeader built on the application context.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new XmailiHeader(context.getApplicationContext());
            }
        });
    }

    /**
     * 描述：glide缓存
     */
    @GlideModule
    public static final class MyAppGlideModule extends AppGlideModule {
        @Override
        public void applyOptions(Context context, GlideBuilder builder) {//缓存配置(150M)
            // 150 * 1000 * 1000 is 150,000,000 bytes, about 143 MiB, stored under the app's
            // internal cache directory in image_cache.
            builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "image_cache", 150 * 1000 * 1000));
        }
    }

}
