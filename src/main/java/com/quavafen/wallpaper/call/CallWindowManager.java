/*
 * Singleton that places the incoming-call screen over everything through WindowManager and removes
 * it again. show uses a vivo-specific view for a fixed list of models when floating windows are
 * supported, and the general CallView otherwise. Both paths take their background from the
 * caller's own theme or the current theme, and show nothing when no media path exists unless the
 * app is the default dialer. The showing flag blocks a second overlay until hide clears it.
 * showIdle handles the connected state: it turns off the lock setting and, unless the app is the
 * default dialer, starts CallEndedActivity.
 */
package com.quavafen.wallpaper.call;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.quavafen.stepaward.base.statusbar.StatusBarHelper;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.utils.DensityUtils;
import com.quavafen.stepaward.business.utils.DeviceUtils;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.stepaward.business.utils.WindowTypeHelper;
import com.quavafen.wallpaper.activity.CallEndedActivity;
import com.quavafen.wallpaper.model.bean.CallEndedData;
import com.quavafen.wallpaper.utils.RingtoneUtils;
import com.quavafen.wallpaper.utils.ThemeSettingManager;
import com.quavafen.wallpaper.utils.SettingStore;

/**
 * 来电弹窗管理类
 */
public class CallWindowManager {
    private static final String TAG = CallWindowManager.class.getSimpleName();
    /**
     * References to the overlays added most recently; hide removes whichever of them is non-null.
     */
    private CallView callView;
    private VivoCallView vivoCallView;
    private IdleView idleView;
    private static CallWindowManager instance;
    private WindowManager windowManager;
    //来电弹窗是否展示
    private boolean showing = false;
    //拨号状态窗口是否展示
    private boolean idleShowing = false;
    /**
     * Replaced with the application context on every getInstance call; the constructor reads it.
     */
    private static Context appContext;


    private CallWindowManager() {
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    }

    private boolean isActivityDestroyed() {
        // True only when the stored context is an Activity that is finishing or destroyed.
        return appContext != null && appContext instanceof Activity && (((Activity) appContext).isFinishing() || ((Activity) appContext).isDestroyed());
    }

    public static CallWindowManager getInstance(Context context) {
        // Must be assigned before the instance is created, because the constructor fetches
        // WindowManager from it.
        appContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (CallWindowManager.class) {
                if (instance == null) {
                    instance = new CallWindowManager();
                }
            }
        }
        return instance;
    }


    /**
     * 展示接通状态界面
     */
    public void showIdle(String phoneNumber, long callTime) {
        Log.d(TAG, "showIdle");

        // Entering the connected state turns off the app's lock screen setting. The panel itself
        // is CallEndedActivity, which holds the IdleView. The default dialer's calls get theirs
        // from CallActivity, which ends them.
        if (SettingStore.isLockEnabled()) {
            SettingStore.setLockEnabled(false);
        }

        // The flag only tells hideIdle to act; setting it adds no view.
        if (!idleShowing) {
            idleShowing = true;
        }
        // For example, when the app is the default dialer, this call only changes the lock setting
        // and the flag.
        if (!RingtoneUtils.isDefaultDialer(appContext)) {
            CallEndedActivity.start(appContext, new CallEndedData(phoneNumber, callTime));
        }
    }

    /**
     * Removes idleView only when the flag is set and a view exists; the flag is cleared in both
     * cases.
     */
    public void hideIdle() {
        if (idleShowing) {
            if (idleView != null) {
                windowManager.removeView(idleView);
            }
            idleShowing = false;
        }
    }


    /**
     * Chooses the view by device model. Both paths repeat the same guards, theme lookup and media
     * fallback.
     */
    public void show(final String phoneNumber) {
        if (isVivoModel()) {
            showVivoCall(phoneNumber);
        } else {
            showCallView(phoneNumber);
        }
    }


    /**
     * True only for the seven exact Build.MODEL strings listed, and only when floating windows are
     * supported. For example, "vivo X9" qualifies but "vivo X9 Plus" does not.
     */
    private boolean isVivoModel() {
        if (!DeviceUtils.isFloatWindowSupported()) {
            return false;
        }
        String brand = Build.MODEL;
        switch (brand) {
            case "vivo V3M":
            case "vivo Y67":
            case "vivo Y55A":
            case "vivo Y66":
            case "vivo V3M A":
            case "vivo X7":
            case "vivo X9":
                return true;
            default:
                return false;
        }
    }

    /**
     * 展示vivo来电界面
     *
     * @param phoneNumber 来电号码
     */
    private void showVivoCall(String phoneNumber) {
        //如果界面在展示或者没有打开来电秀则不展示
        String videoPath = null;
        int type = 0;
        // Returns early when an overlay is already up, when call show is turned off, or when
        // isActivityDestroyed reports a finished context.
        if (showing || isActivityDestroyed() || !SettingsUtils.isCallShowEnabled()) {
            return;
        }
        Log.d(TAG, "show");
        ThemeData theme = null;
        // A per-contact theme is looked up only for a non-empty number; otherwise the current
        // theme decides.
        if (!TextUtils.isEmpty(phoneNumber)) {
            theme = ThemeSettingManager.findThemeByPhone(phoneNumber);
        }

        if (theme != null) {
            // Video takes priority when its download succeeded. Weather themes choose the video by
            // the saved weather code rather than by the theme id.
            if (theme.isVideo() && theme.isVideoDownloadSuccess()) {
                if (theme.getType() == ThemeData.TYPE_WEATHER) {
                    String code = ThemeSettingManager.savedWeatherCode();
                    Log.d(TAG, "CurrentWeatherCode=" + code);
                    videoPath = ThemeSettingManager.contactVideoPathForId(code);
                    Log.d(TAG, "videoPath=" + videoPath);
                } else {
                    videoPath = ThemeSettingManager.contactVideoPath(theme.getId());
                }
                type = VivoCallView.TYPE_VIDEO;
            } else if (theme.isImageDownloadSuccess()) {
                videoPath = ThemeSettingManager.contactImagePath(theme.getId());
                type = VivoCallView.TYPE_IMAGE;
            }
        } else {
            // Same choice as above, but with the theme-wide paths instead of the contact paths.
            ThemeData td = ThemeSettingManager.getCurrentTheme();
            if (td != null) {
                if (td.isVideo() && td.isVideoDownloadSuccess()) {
                    if (td.getType() == ThemeData.TYPE_WEATHER) {
                        String code = ThemeSettingManager.savedWeatherCode();
                        Log.d(TAG, "CurrentWeatherCode=" + code);
                        videoPath = ThemeSettingManager.themeVideoPathForId(code);
                        Log.d(TAG, "videoPath=" + videoPath);
                    } else {
                        videoPath = ThemeSettingManager.themeVideoPath();
                    }
                    type = VivoCallView.TYPE_VIDEO;
                } else if (td.isImageDownloadSuccess()) {
                    videoPath = ThemeSettingManager.themeImagePath();
                    type = VivoCallView.TYPE_IMAGE;
                }
            }
        }

        // If a theme exists but neither download succeeded, type stays video with a null path and
        // ends up here. As default dialer the view still shows as an image with no source, so
        // VivoCallView loads its default drawable; otherwise nothing is shown.
        if (TextUtils.isEmpty(videoPath)) {
            if (RingtoneUtils.isDefaultDialer(appContext)) {
                //当前是默认拨号应用
                type = VivoCallView.TYPE_IMAGE;
            } else {
                return;
            }
        }
        // A new view is built for each call; the old reference is simply replaced.
        vivoCallView = new VivoCallView(appContext);
        vivoCallView.setPhoneNumber(phoneNumber);
        vivoCallView.setType(type);
        vivoCallView.setVideoSource(videoPath);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowTypeHelper.getWindowType();
        // On the vivo X9, FLAG_SHOW_WHEN_LOCKED is left out unless PermissionChecker2 reports
        // state 3 for that check; the other flags are the same.
        if (Build.MODEL.equals("vivo X9") && PermissionChecker2.getPermissionState(Utils.getApp(), 32, 4) != 3) {
            // Both flag sets make the vivo overlay non-touchable and non-focusable, so input
            // passes through to the window below; no accept or reject listener is set on this
            // view.
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        params.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes x and y absolute screen offsets.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        // Moving the window up by the status bar height and adding that height back makes it cover
        // the status bar too. For example, a 1920 px screen with a 60 px bar gives y=-60 and
        // height 1980.
        params.y = -StatusBarHelper.getStatusBarHeight(appContext.getResources());
        params.width = DensityUtils.getScreenWidth(appContext);
        params.height = DensityUtils.getScreenHeight(appContext) + StatusBarHelper.getStatusBarHeight(appContext.getResources());
        windowManager.addView(vivoCallView, params);
        // Set only after addView returns, so if addView throws, showing stays false.
        showing = true;
    }

    /**
     * 展示其他手机来电界面
     *
     * @param phoneNumber 来电号码
     */
    private void showCallView(String phoneNumber) {
        //如果界面在展示或者没有打开来电秀则不展示
        String videoPath = null;
        int type = 0;
        // Same guards and theme resolution as the vivo path.
        if (showing || isActivityDestroyed() || !SettingsUtils.isCallShowEnabled()) {
            return;
        }
        Log.d(TAG, "show");
        ThemeData theme = null;
        if (!TextUtils.isEmpty(phoneNumber)) {
            theme = ThemeSettingManager.findThemeByPhone(phoneNumber);
        }

        if (theme != null) {
            if (theme.isVideo() && theme.isVideoDownloadSuccess()) {
                if (theme.getType() == ThemeData.TYPE_WEATHER) {
                    String code = ThemeSettingManager.savedWeatherCode();
                    Log.d(TAG, "CurrentWeatherCode=" + code);
                    videoPath = ThemeSettingManager.contactVideoPathForId(code);
                    Log.d(TAG, "videoPath=" + videoPath);
                } else {
                    videoPath = ThemeSettingManager.contactVideoPath(theme.getId());
                }
                // The literals 0 and 1 take the place of TYPE_VIDEO and TYPE_IMAGE used in the
                // vivo path.
                type = 0;
            } else if (theme.isImageDownloadSuccess()) {
                videoPath = ThemeSettingManager.contactImagePath(theme.getId());
                type = 1;
            }
        } else {
            ThemeData td = ThemeSettingManager.getCurrentTheme();
            if (td != null) {
                if (td.isVideo() && td.isVideoDownloadSuccess()) {
                    if (td.getType() == ThemeData.TYPE_WEATHER) {
                        String code = ThemeSettingManager.savedWeatherCode();
                        Log.d(TAG, "CurrentWeatherCode=" + code);
                        videoPath = ThemeSettingManager.themeVideoPathForId(code);
                        Log.d(TAG, "videoPath=" + videoPath);
                    } else {
                        videoPath = ThemeSettingManager.themeVideoPath();
                    }
                    type = 0;
                } else if (td.isImageDownloadSuccess()) {
                    videoPath = ThemeSettingManager.themeImagePath();
                    type = 1;
                }
            }
        }

        // Same fallback as the vivo path: as default dialer the view shows with type 1 and no
        // source.
        if (TextUtils.isEmpty(videoPath)) {
            if (RingtoneUtils.isDefaultDialer(appContext)) {
                //当前是默认拨号应用
                type = 1;
            } else {
                return;
            }
        }
        callView = new CallView(appContext);
        callView.setPhoneNumber(phoneNumber);
        callView.setType(type);
        callView.setVideoSource(videoPath);
        // Accept and reject both go through CallManager's strategies and then remove the overlay,
        // whatever the strategy returned.
        callView.setOnUserActionListener(new CallView.UserActionListener() {
            @Override
            public void onAccept() {
                CallManager.getInstance().answerCall(appContext);
                hide();
            }

            @Override
            public void onReject() {
                CallManager.getInstance().endCall(appContext);
                hide();
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowTypeHelper.getWindowType();
        // Unlike the vivo flags, these leave the window touchable and focusable, so the user
        // action listener can receive input.
        params.flags =
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = -StatusBarHelper.getStatusBarHeight(appContext.getResources());
        params.width = DensityUtils.getScreenWidth(appContext);
        params.height = DensityUtils.getScreenHeight(appContext) + StatusBarHelper.getStatusBarHeight(appContext.getResources());
        windowManager.addView(callView, params);
        showing = true;
    }

    public void hide() {
        // Proceeds when showing is set or when isActivityDestroyed is true.
        if (!(showing || isActivityDestroyed())) {
            return;
        }
        Log.d(TAG, "hide");

        if (vivoCallView != null) {
            // removeViewImmediate detaches synchronously, so the view's onDetachedFromWindow has
            // run before this returns.
            windowManager.removeViewImmediate(vivoCallView);
        }
        if (callView != null) {
            windowManager.removeViewImmediate(callView);
        }
        showing = false;
    }


}
