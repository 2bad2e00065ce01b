/*
 * Startup that runs in every process of the app. initialize() forces the shared debug flag off and
 * loads the activity channel. It then brings up the business layer, ARouter, Umeng analytics,
 * event tracking, utility singletons, a tagged logger and Bugly crash reporting, in that order.
 * MainProcessInitializer extends this class and calls it first.
 */
package com.quavafen.weather.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.Logger;
import com.quavafen.stepaward.base.config.BaseConfig;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.channel.ActivityChannelManager;
import com.quavafen.stepaward.business.channel.ChannelReader;
import com.quavafen.stepaward.business.debug.DebugConfig;
import com.quavafen.stepaward.business.init.BusinessInit;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.weather.AppConstants;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

public class DefaultInitializer extends AppInitializer {
    private final boolean forceInit;


    public DefaultInitializer(Application application) {
        super(application);
        forceInit = false;
    }


    @Override
    public void initialize() {
        // Done first so that DebugConfig.isDebug(), read later in initBugly, returns false.
        DebugConfig.setDebug(false);
        // 渠道
        ActivityChannelManager.loadChannel(application);
        BusinessInit.init(application, false);
        initArouter();

        //初始化友盟统计
        UMConfigure.setLogEnabled(false);
        // Umeng gets the channel name, not the channel id used for Bugly; the last argument is an
        // empty push secret.
        UMConfigure.init(application, AppConstants.UMENG_APP_KEY, ChannelReader.getChannelName(application), UMConfigure.DEVICE_TYPE_PHONE, "");

        EventTracker.init(application, false);
        ContextUtils.init(application);
        Utils.init(application);
        BaseConfig.init(application);

        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter(com.orhanobut.logger.PrettyFormatStrategy.newBuilder().tag("xmaili_net").build()));

        initBugly(application);
    }

    private void initArouter() {
        ARouter.init(application);
    }

    private void initBugly(Application context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports are tagged with the channel id from ChannelReader, the same source
        // SdkInitializer uses for the ad SDK.
        strategy.setAppChannel(ChannelReader.getChannelId(context));

        // 初始化Bugly
        CrashReport.initCrashReport(context, AppConstants.BUGLY_APP_ID, DebugConfig.isDebug(), strategy);
    }

}
