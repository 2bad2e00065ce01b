/*
 * Shows the app's own lock screen activity when the screen turns on or the user unlocks, as long
 * as a usable lock-screen theme exists and the lock switch in SettingStore is on. A singleton,
 * created on first use, holds the application context and three broadcast receivers: one for
 * screen events, one for lock-screen setting changes, and one that answers other apps' start
 * notices. Screen events run checkWeatherTask. It recomputes weatherLockEnabled from the current
 * theme, checks the minimum interval since the last opening, switches AdHelper, broadcasts a start
 * notice and launches LockScreenActivity. register must be called before any event is handled;
 * unregisterReceivers releases what it registered.
 */
package com.quavafen.wallpaper.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.wallpaper.activity.LockScreenActivity;
import com.xmiles.sceneadsdk.core.AdHelper;
import com.xmiles.sceneadsdk.lockscreen.setting.data.LockScreenSettingData;
import com.xmiles.sceneadsdk.log.LogUtils;
import com.xmiles.sceneadsdk.thread.ThreadUtils;
import com.xmiles.sceneadsdk.util.PreferenceUtils;
import com.xmiles.sceneadsdk.util.app.AppUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 锁屏管理类
 *
 * 外部调用
 * 注册：LockScreenUtil.getInstance(Context).register()
 *
 */
public class LockScreenUtil {

    private static final String TAG = "LockScreenUtil";
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static LockScreenUtil instance = null;

    /**
     * Set from getApplicationContext in the constructor, so the singleton keeps no activity alive.
     */
    private Context context;

    private long startTime;
    private boolean lockEnabled;
    /**
     * Written by the constructor and by checkWeatherTask, and read by the screen receiver and the
     * notice receiver.
     */
    private boolean weatherLockEnabled;//本地是否有可用的锁屏数据（有数据时打开锁屏activity）
    private BroadcastReceiver screenReceiver;
    private BroadcastReceiver settingReceiver;
    private BroadcastReceiver noticeReceiver;

    // 上一次触发锁屏的时间戳
    private long lastOpenTime;
    /**
     * Minimum gap in milliseconds between two openings (300000 ms is 5 minutes), compared with
     * lastOpenTime; SettingReceiver can replace it.
     */
    private int lockScreenInterval = 300000;
    /**
     * Milliseconds, 180000 by default (3 minutes); replaced together with lockScreenInterval by
     * SettingReceiver.
     */
    private int protectInterval = 180000;

    /**
     * Opened on the same "scenesdkother" preferences file that register writes through its own
     * PreferenceUtils.
     */
    private PreferenceUtils prefs;


    /**
     * Broadcast protocol with other apps. checkWeatherTask sends actionSelfStart with this package
     * name under extraStartPkg. When such a notice arrives while this lock screen is active, the
     * notice receiver replies with actionLowPriorityFinish, naming the announced package under
     * extraLowPriorityPkg.
     */
    String actionSelfStart = "com.fafa.action_notice_self_start";
    String actionLowPriorityFinish = "com.fafa.action_notice_low_priority_finish";
    String extraStartPkg = "extra_start_pkgname";
    String extraLowPriorityPkg = "extra_low_priority_pkgname";

    private LockScreenUtil(Context context) {
        this.context = context.getApplicationContext();
        initPrefs();

        //判断是否需要锁屏
        ThemeData themeData = ThemeSettingManager.getCurrentLockScreen();
        // Sets the first value of weatherLockEnabled: true for a picture theme with a non-empty
        // image path. In every other case the result depends only on whether the video-with-audio
        // file exists, because there is no weather-theme branch here, unlike checkWeatherTask.
        if(themeData != null && themeData.getType() == ThemeData.TYPE_PICTURE && !TextUtils.isEmpty(ThemeSettingManager.lockScreenImagePath())){
            weatherLockEnabled =  true;
        }else{
            String lockScreenVideoWithAudioPath = ThemeSettingManager.lockScreenVideoWithAudioPath();
            // new File throws NullPointerException for a null path; the catch turns that, or any
            // other failure, into false.
            try {
                File f = new File(lockScreenVideoWithAudioPath);
                weatherLockEnabled = f.exists();
            } catch (Exception e) {
                weatherLockEnabled = false;
            }
        }
    }

    /**
     * Double-checked locking. The first check skips the lock once the instance exists, and the
     * second stops two threads from both constructing it. Only the first caller's context is used;
     * later contexts are ignored.
     */
    public static LockScreenUtil getInstance(Context context){
        if(instance == null){
            synchronized (LockScreenUtil.class){
                if(instance == null){
                    instance = new LockScreenUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the notice receiver with a newly registered one, while the screen
     * receiver is registered only once.
     */
    public synchronized void register(){
        // The flag is set to true on every register call and is never cleared in this class.
        PreferenceUtils prefs2 = new PreferenceUtils(context, "scenesdkother");
        prefs2.putBoolean("adSdkCanShowLockScreen", true);

        // Both helpers return early when their receiver already exists, so repeated register calls
        // register these only once; after unregisterReceivers nulls them, the next register
        // creates them again.
        registerScreenReceiver();
        registerSettingReceiver();

        startTime = AppUtils.getStartTime(context);

        //监听应用启动通知
        if(noticeReceiver != null){
            // Unregistering the previous instance keeps only one notice receiver live; without it,
            // every register call would add another active receiver.
            context.unregisterReceiver(noticeReceiver);
        }
        noticeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // 应用启动时的通知
                if(actionSelfStart.equals(intent.getAction()) && intent.getExtras() != null){
                    String pkgName = intent.getStringExtra(extraStartPkg);
                    // Replies only while this app's lock screen would show, meaning a usable theme
                    // exists and the lock switch is on, and names the package taken from the
                    // notice.
                    if(weatherLockEnabled && SettingStore.isLockEnabled()){
                        Intent mmIntent = new Intent(actionLowPriorityFinish);
                        mmIntent.putExtra(extraLowPriorityPkg, pkgName);
                        LockScreenUtil.this.context.sendBroadcast(mmIntent);
                    }
                }

            }
        };
        IntentFilter settingFilter = new IntentFilter();
        settingFilter.addAction(actionSelfStart);
        settingFilter.setPriority(1000);
        context.registerReceiver(noticeReceiver, settingFilter);

    }

    /**
     * Screen on, screen off and user-present are delivered only to receivers registered in code,
     * not declared in the manifest, which is why this receiver is registered at run time.
     */
    private void registerScreenReceiver() {
        //监听锁屏(锁屏打开业务activity)
        if(screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
            final IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(Intent.ACTION_USER_PRESENT);
            screenFilter.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(screenReceiver, screenFilter);
        }
    }

    private void registerSettingReceiver() {
        //监听锁屏设置改变
        if(settingReceiver == null) {
            settingReceiver = new SettingReceiver();
            IntentFilter settingFilter = new IntentFilter();
            settingFilter.addAction("action.lock_screen_setting_change");
            settingFilter.addAction("action.need_show_lockscreen_setting");
            settingFilter.addAction("action.lockscreen_interval_setting_change");
            settingFilter.addCategory(context.getPackageName());
            context.registerReceiver(settingReceiver, settingFilter);
        }
    }

    /**
     * Releases the screen, setting and notice receivers.
     */
    public synchronized static void unregisterReceivers(){
        // Nothing to release if getInstance was never called.
        if(instance == null || instance.context == null) return;
        if(instance.screenReceiver != null){
            instance.context.unregisterReceiver(instance.screenReceiver);
            // Nulling each field lets a later register create and register a fresh receiver. It
            // also keeps register from unregistering a notice receiver that was already released,
            // which would throw IllegalArgumentException.
            instance.screenReceiver = null;
        }
        if(instance.settingReceiver != null){
            instance.context.unregisterReceiver(instance.settingReceiver);
            instance.settingReceiver = null;
        }
        if(instance.noticeReceiver != null){
            instance.context.unregisterReceiver(instance.noticeReceiver);
            instance.noticeReceiver = null;
        }
    }

    /**
     * Called only from the constructor, after context is assigned; the null check and lazy
     * creation mean a repeat call changes nothing.
     */
    private void initPrefs(){

        if (context == null){
            return;
        }

        if (prefs == null) {
            prefs = new PreferenceUtils(context, "scenesdkother");
        }
    }

    /**
     * Turns screen events into runs of checkWeatherTask. On screen-on the task runs only when the
     * last computed weatherLockEnabled and the lock switch are both true and no keyguard is
     * showing. With a keyguard, the task waits for ACTION_USER_PRESENT, which always runs it and
     * leaves every check to the task. ACTION_SCREEN_OFF matches the filter but has no branch here.
     */
    private final class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(TextUtils.isEmpty(action)){
                return;
            }

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if(!weatherLockEnabled || !SettingStore.isLockEnabled()){
                    LogUtils.log(TAG, "宿主app设置了不打开");
                    return;
                }

                if(!isKeyguardLocked(context)){
                    ThreadUtils.run(checkWeatherTask);
                }

            }else if (TextUtils.equals(Intent.ACTION_USER_PRESENT, action)){
                LogUtils.log(TAG, "天气秀解锁 ACTION_USER_PRESENT");
                ThreadUtils.run(checkWeatherTask);
            }
        }

        /**
         * From API 16 (JELLY_BEAN) this asks KeyguardManager whether input is restricted by the
         * keyguard. Below that, it calls LockPatternUtils.isSecure through reflection, which
         * reports whether a secure lock is configured. Any reflection failure falls through to
         * false.
         */
        private boolean isKeyguardLocked(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                return km.inKeyguardRestrictedInputMode();
            } else {
                try {
                    Class<?> lpuc = Class.forName("com.android.internal.widget.LockPatternUtils");
                    Constructor<?> c = lpuc.getConstructor(Context.class);
                    c.setAccessible(true);
                    Object u = c.newInstance(context);
                    Method im = lpuc.getMethod("isSecure");
                    return (Boolean) im.invoke(u);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * Applies setting broadcasts: the charge-screen flag goes to LockScreenSettingData, the
     * interval pair replaces lockScreenInterval and protectInterval, and the need-locker action is
     * logged. Missing extras fall back to true, 300000 ms and 180000 ms.
     */
    private final class SettingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The null checks come first because the equals calls below would otherwise throw
            // NullPointerException on a null action.
            if(intent == null || intent.getAction() == null){
                return;
            }

            String action = intent.getAction();

            if(action.equals("action.lock_screen_setting_change")){
                boolean showChargeScreen = intent.getBooleanExtra("charge_screen_shown",true);
                LogUtils.log(TAG, "showChargeScreen : " + showChargeScreen);
                LockScreenSettingData.getInstance(LockScreenUtil.this.context).setChargeScreenShown(showChargeScreen);
            }else if(action.equals("action.need_show_lockscreen_setting")) {
                boolean needLocker = intent.getBooleanExtra("need_locker",false);
                LogUtils.log(TAG, "宿主app设置要不要锁屏 mNeedLockerScreen" + weatherLockEnabled);
            }else if(action.equals("action.lockscreen_interval_setting_change")){
                // checkWeatherTask opens the screen only when now minus lastOpenTime is at least
                // this value. With 0, every check can open it; with 60000, at most one opening per
                // minute.
                lockScreenInterval = intent.getIntExtra("lockscreen_interval",300000);
                protectInterval = intent.getIntExtra("lockscreen_protect_interval",180000);
                LogUtils.log(TAG, "锁屏的出现时间间隔发生了变化 mLockScreenInterval" + lockScreenInterval);
            }

        }
    }

    /**
     * Launches LockScreenActivity and stamps lastOpenTime, which checkWeatherTask measures the
     * interval against.
     */
    private Runnable openLockScreenTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.log(TAG, "++++++++ 执行打开锁屏 +++++++");

            Intent intent = new Intent(context, LockScreenActivity.class);
            // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK
            // throws AndroidRuntimeException.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // Stamped after startActivity, so a launch that throws leaves the previous time in
            // place.
            lastOpenTime = System.currentTimeMillis();
        }
    };

    private Runnable checkWeatherTask = new Runnable() {
        @Override
        public void run() {
            if (context == null) {
                return;
            }

            //判断是否需要锁屏
            ThemeData themeData = ThemeSettingManager.getCurrentLockScreen();
            // Recomputes the flag from the current theme. A picture theme needs a non-empty image
            // path, a video theme needs its file to exist, a weather theme always qualifies, and
            // no theme or any other type turns it off.
            if(themeData != null && themeData.getType() == ThemeData.TYPE_PICTURE && !TextUtils.isEmpty(ThemeSettingManager.lockScreenImagePath())){
                weatherLockEnabled =  true;
            }else if(themeData != null && themeData.getType() == ThemeData.TYPE_VIDEO){
                String lockScreenVideoWithAudioPath = ThemeSettingManager.lockScreenVideoWithAudioPath();
                try {
                    File f = new File(lockScreenVideoWithAudioPath);
                    weatherLockEnabled = f.exists();
                } catch (Exception e) {
                    weatherLockEnabled = false;
                }
            }else if(themeData != null && themeData.getType() == ThemeData.TYPE_WEATHER) {
                weatherLockEnabled = true;
            }else{
                weatherLockEnabled = false;
            }
            LogUtils.log(TAG,"天气秀锁屏设置开： "+weatherLockEnabled);

            // Worked example with the default 300000 ms: lastOpenTime starts at 0, so the first
            // qualifying check opens. A check 120000 ms after that opening fails, because 120000 <
            // 300000. A check 300000 ms or more after it opens again.
            if(weatherLockEnabled && SettingStore.isLockEnabled()
                    && System.currentTimeMillis() - lastOpenTime >= lockScreenInterval) {

                // Ads are switched off when the lock screen is about to open and back on whenever
                // a check decides not to open, so the flag follows the latest decision.
                AdHelper.setEnabled(false);

                //通知其他
                Intent mmIntent = new Intent(actionSelfStart);
                // The notice carries this package name; the notice receiver set up in register
                // listens for the same action.
                mmIntent.putExtra(extraStartPkg, context.getPackageName());
                context.sendBroadcast(mmIntent);

                //打开锁屏
                openLockScreenTask.run();
            }else{
                AdHelper.setEnabled(true);
            }
        }
    };
}
