/*
 * Starts the ad SDK for the main process. buildSdkConfig assembles a SceneAdBuilder from build
 * constants, channel data, the agreement and three callbacks. initSdk passes it to AdHelper, then
 * registers a login listener on the default EventBus and creates the weather notification manager.
 * The login listener keeps AdHelper's access token in step with login and logout, and the
 * keep-live notice listener tracks show and click events and routes taps through ARouter.
 * sceneAdListener and sceneExtraProvider are declared after buildSdkConfig but are assigned during
 * class initialization, so they are set before any static method runs.
 */
package com.quavafen.weather.init;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.channel.ActivityChannelManager;
import com.quavafen.stepaward.business.channel.ChannelReader;
import com.quavafen.stepaward.business.constants.AppConfig;
import com.quavafen.stepaward.business.debug.DebugConfig;
import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.utils.BusinessUtils;
import com.quavafen.weather.AppConstants;
import com.quavafen.weather.R;
import com.quavafen.weather.application.StepGiftApplication;
import com.quavafen.weather.module.main.MainActivity;
import com.quavafen.weather.module.weather.WeatherNotificationManager;
import com.xmiles.sceneadsdk.core.AdHelper;
import com.xmiles.sceneadsdk.core.ExtraParamsProvider;
import com.xmiles.sceneadsdk.core.SceneAdBuilder;
import com.xmiles.sceneadsdk.keeplive.KeepLiveManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk初始化
 *
 */

public class SdkInitializer {

    /**
     * A shared static instance given to every builder from buildSdkConfig; onShow and onClick
     * ignore their string arguments.
     */
    public static KeepLiveManager.NoticeListener permanentNoticeListener = new KeepLiveManager.NoticeListener() {
        @Override
        public void onShow(String s, String s1) {
            try {
                JSONObject object = new JSONObject();
                object.put("notice_state", "展示");
                EventTracker.track("permanent_notice", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(String s, String s1) {
            // The tap opens the main page at tab 0 only while WeatherNotificationManager.enabled
            // is true; the click is tracked either way.
            if(WeatherNotificationManager.enabled){
                ARouter.getInstance()
                        .build(Uri.parse("xmiles://com.quavafen.stepaward/main/MainPage?tabId=0"))
                        .navigation();
            }
            try {
                JSONObject object = new JSONObject();
                object.put("notice_state", "点击");
                EventTracker.track("permanent_notice", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onJump(String s) {
            // Any URI string the SDK supplies is routed through ARouter as is.
            ARouter.getInstance()
                    .build(Uri.parse(s))
                    .navigation();
        }
    };

    public static void initSdk(Application application) {
        AdHelper.init(application, buildSdkConfig(application).build());
        AdHelper.setEnabled(true);
        AdHelper.setReportEnabled(false);
        // Each call registers another listener instance, so a second initSdk call would handle
        // every LoginEvent twice.
        EventBus.getDefault().register(new LoginEventListener());
        WeatherNotificationManager.getInstance(application);
    }

    public static SceneAdBuilder.Builder buildSdkConfig(Application application) {
        // netMode is 1 outside the test environment and 0 inside it; the keep-live notice title is
        // the app name followed by 守护中, and autoStart(false) is passed through to the SDK.
        return SceneAdBuilder.builder().debug(DebugConfig.isDebug()).mainActivityClass(MainActivity.class).netMode(!DebugConfig.isTestEnvironment() ? 1 : 0).appKey("").appSecret("")
                .channelId(ChannelReader.getChannelId(application.getApplicationContext()))
                .versionName(AppConstants.VERSION_NAME).versionCode(AppConstants.VERSION_CODE)
                .activityChannel(ActivityChannelManager.getChannel(application))
                .appName(application.getResources().getString(R.string.app_name))
                .extraKey("").logEnabled(DebugConfig.isDebug()).agreement(AgreementLoader.load(application))
                .wechatAppId(AppConstants.WECHAT_APP_ID).extraSecret("").adAppId(AppConstants.AD_APP_ID)
                .adProductId(AppConstants.AD_PRODUCT_ID).channelName(AppConfig.channelName).extraInfo("")
                .callback(sceneAdListener).keepLiveNoticeTitle(application.getResources().getString(R.string.app_name) + "守护中").paramsProvider(sceneExtraProvider).autoStart(false).adSlotId(AppConstants.AD_SLOT_ID).keepLiveNoticeListener(permanentNoticeListener);
    }

    /**
     * 登录成功或退出事件
     */
    public static final class LoginEventListener {

        /**
         * Delivered on the main thread. Code 3 with a LoginResultBean payload sets its token on
         * AdHelper, and any other payload is ignored; code 4 clears the token to an empty string;
         * other codes do nothing.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleLogInOut(LoginEvent event) {
            if (event == null) {
                return;
            }
            // 3：登录成功，4：退出登录
            switch (event.getCode()) {
                case 3:
                    if (event.getPayload() instanceof LoginResultBean) {
                        LoginResultBean data = (LoginResultBean) event.getPayload();
                        if (data != null) {
                            AdHelper.setAccessToken(data.getToken());
                        }
                    }
                    break;
                case 4:
                    AdHelper.setAccessToken("");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 为传递给第三方组件的参数
     */
    private static ExtraParamsProvider sceneExtraProvider = new ExtraParamsProvider() {
        @Override
        public JSONObject getExtraParams() {
            // Read on each call through StepGiftApplication.getAppContext(), which throws if the
            // application instance is not yet set.
            JSONObject extra = AgreementLoader.getParams(StepGiftApplication.getAppContext());
            return extra;
        }
    };
    private static AdHelper.Callback sceneAdListener = new AdHelper.Callback() {
        @Override
        public void onCallback() {
            // Called by the ad SDK; BusinessUtils.handle receives the app context looked up at
            // call time.
            BusinessUtils.handle("_", StepGiftApplication.getAppContext());
        }
    };
}
