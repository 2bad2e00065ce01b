/*
 * Hourly real-time weather dialog, opened through showTips with the current weather and a morning
 * flag. On start it fills in the weather fields and loads an ad into its container, showing the ad
 * once it has loaded. It then uses a guide list shared by all instances, fetching it only when the
 * shared copy is empty: entry 0 applies in the morning and entry 1 otherwise. That entry sets the
 * confirm text and how confirm navigates, possibly behind a preloaded ad. The close button either
 * opens FloatPermissionDialog, shows a preloaded close ad, or dismisses; dismiss destroys every ad
 * controller. When registered with a lifecycle, it rechecks overlay permission on resume.
 */
package com.quavafen.weather.module.weather.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.utils.ToastUtil;
import com.quavafen.weather.R;
import com.quavafen.weather.module.floatwindow.FloatWindowManager;
import com.quavafen.weather.module.weather.model.RealTimeBoxRequest;
import com.quavafen.weather.module.weather.model.bean.RespWholeHourGuide;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;
import com.xmiles.sceneadsdk.core.AdHelper;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WholeHourTipsDialog extends Dialog implements LifecycleEventObserver {

    private Activity activity;

    private TextView tvConfirm;
    private TextView tvMessage;
    private TextView tvTemperature;
    private TextView tvWeatherState;
    private TextView tvComfort;
    private TextView tvTitle;
    private ImageView ivIcon;
    private ImageView ivClose;
    private FrameLayout flAdContainer;

    /**
     * Must be set before the dialog is shown, since onStart reads it without a null check;
     * showTips sets it.
     */
    private WeatherIndexBean.RealTimeWeatherInfoBean realTimeInfo;

    /**
     * 24-hour hour and minute for the message line, for example 14:05.
     */
    private SimpleDateFormat timeFormat;


    /**
     * Chooses guide entry 0 when true and entry 1 otherwise. When true and the float switch is
     * off, it also turns the close button into the permission prompt.
     */
    private boolean isMorning;
    private FloatPermissionDialog permissionDialog;


    /**
     * Interstitial with id "848", shown from the close button once loaded; its close dismisses
     * this dialog.
     */
    private AdController dialogAdLoader;
    /**
     * Preloaded only when the chosen guide entry has jump type 3; its close leads to
     * jumpSecondary.
     */
    private AdController subAdLoader;
    private boolean subAdLoaded;
    private AdController mainAdLoader;
    /**
     * Set when the close ad finishes loading, not when it is displayed. It decides whether the
     * close button shows that ad or dismisses directly.
     */
    private boolean dialogAdShown;

    /**
     * Static, so it outlives this dialog and is reused by every later instance for as long as the
     * process lives. It is sorted by first type before being stored.
     */
    private static List<RespWholeHourGuide.Data> guideList;


    public WholeHourTipsDialog(Activity activity) {
        super(activity, R.style.Theme_CustomDialog);
        timeFormat = new SimpleDateFormat("HH:mm");
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_whole_hour_tips, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvTemperature = (TextView) view.findViewById(R.id.tv_temperature);
        tvComfort = (TextView) view.findViewById(R.id.tv_human_comfort);
        tvWeatherState = (TextView) view.findViewById(R.id.tv_weather_state);
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        flAdContainer = (FrameLayout) view.findViewById(R.id.fl_ad_container);



        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                // At least two entries are needed because the morning and non-morning indexes are
                // fixed at 0 and 1. With fewer, confirm just dismisses.
                if (guideList != null && guideList.size() > 1) {
                    RespWholeHourGuide.Data mGuide;

                    if(isMorning){
                        mGuide = guideList.get(0);
                    }else{
                        mGuide = guideList.get(1);
                    }

                    // Type 1 routes to the jump URL through ARouter and type 2 hands it to
                    // AdHelper; both dismiss. Any other type except 3 leaves the dialog open.
                    if (mGuide.getJumpType() == 1) {
                        ARouter.getInstance().build(Uri.parse(mGuide.getJumpUrl())).navigation();
                        dismiss();

                    } else if (mGuide.getJumpType() == 2) {
                        AdHelper.launch(getContext(), mGuide.getJumpUrl());
                        dismiss();

                    } else if (mGuide.getJumpType() == 3) {
                        // With the sub ad loaded, navigation waits until the ad is closed, when
                        // its onAdClosed calls jumpSecondary.
                        if (subAdLoader != null && subAdLoaded) {
                            subAdLoader.show();

                        } else {
                            // 广告未加载成功，直接跳转
                            jumpSecondary();
                        }
                    }

                } else {
                    dismiss();
                }

                // Records the button text as well, so the event shows which guide entry was
                // tapped.
                try {
                    JSONObject mObj = new JSONObject();
                    mObj.put("np_process", "实时弹窗点击");
                    mObj.put("ss_dlg", tvConfirm.getText().toString().trim());
                    EventTracker.track("we_np_process", mObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }


        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject mObj = new JSONObject();
                    mObj.put("np_process", "实时弹窗点击");
                    mObj.put("ss_dlg", "关闭按钮");
                    EventTracker.track("we_np_process", mObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The whole content view is hidden while the permission dialog is up, but this
                // dialog stays showing. When the permission dialog is dismissed, its dismiss
                // listener dismisses this one too.
                if(isMorning && !FloatWindowManager.INSTANCE.isSwitchEnabled()){
                    permissionDialog = new FloatPermissionDialog(activity);
                    permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dismiss();
                        }
                    });
                    permissionDialog.show();
                    view.setVisibility(View.GONE);
                }else{
                    // If the close ad has loaded, showing it defers the dismiss to that ad's
                    // onAdClosed.
                    if(dialogAdShown && dialogAdLoader != null){
                        dialogAdLoader.show();
                    }else{
                        dismiss();
                    }
                }
            }
        });


    }


    @Override
    protected void onStart() {
        super.onStart();
        tvMessage.setText(String.format("现时%s分，实时天气情况", timeFormat.format(new Date())));
        // realTimeInfo is read here, so show must not be called before showTips has set it.
        tvComfort.setText("舒适度 " + realTimeInfo.getCoTitle());
        tvTemperature.setText(realTimeInfo.getTemperature());
        tvWeatherState.setText(realTimeInfo.getWeather());
        Glide.with(getContext()).load(realTimeInfo.getIconUrl())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(ivIcon);



        // 广告加载
        {
            AdContainerConfig config = new AdContainerConfig();
            config.setAdContainer(flAdContainer);
            // Unlike the other two ads, this one is given the dialog's own container and is shown
            // as soon as it loads.
            mainAdLoader = new AdController(activity, "757", config);
            mainAdLoader.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // 加载完成后展示广告
                    if (mainAdLoader != null) {
                        mainAdLoader.show();
                    }
                }
            });
            mainAdLoader.load();
        }

        // Fetched only when nothing is cached. The fetched or cached list sets the button text and,
        // for jump type 3, preloads the secondary ad.
        if (guideList == null || guideList.size() < 1) {
            JSONObject jsonObject = new JSONObject();
            JSONObject locJson = new JSONObject();
            try {
                jsonObject.put("data", locJson);
                new RealTimeBoxRequest(getContext()).requestRealTimeBox(jsonObject, new NetworkResultHelper<RespWholeHourGuide>() {
                    @Override
                    public void onSuccess(RespWholeHourGuide data) {
                        if (data != null && data.getList() != null) {

                            // When the flag is enabled, nothing is cached or applied, so the
                            // confirm button keeps its layout text and the next start fetches
                            // again.
                            if(AppFlag.isEnabled()){
                                return;
                            }

                            // Ascending by first type, so the two lowest first-type entries fill
                            // the morning and non-morning slots. Any comparison involving a null
                            // entry returns -1.
                            Collections.sort(data.getList(), new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    RespWholeHourGuide.Data src = (RespWholeHourGuide.Data) o1;
                                    RespWholeHourGuide.Data dest = (RespWholeHourGuide.Data) o2;


                                    if (src == null || dest == null) {
                                        return -1;
                                    }
                                    return src.getFirstType() > dest.getFirstType() ? 1 : (src.getFirstType() < dest.getFirstType() ? -1 : 0);
                                }
                            });
                            WholeHourTipsDialog.guideList = data.getList();

                            applyGuide();
                        }
                    }

                    @Override
                    public void onFail(CommonServerError error) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();

            }
        } else {
            applyGuide();
        }

        // 此情况下关闭按钮改为弹出悬浮窗权限弹窗
        if(isMorning && !FloatWindowManager.INSTANCE.isSwitchEnabled()){
            // The close ad is not loaded in this case, because the close button opens the
            // permission dialog instead of using it.
            return;
        }

        // Reset before each load so the flag reflects only this load, as onStart can run again on
        // a later show.
        dialogAdShown = false;
        dialogAdLoader = new AdController(activity, "848");
        dialogAdLoader.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // 加载成功标记
                dialogAdShown = true;
            }

            @Override
            public void onAdClosed() {
                dismiss();
            }

            @Override
            public void onAdFailed() {
                // A failure before any load leaves the flag false, so nothing is dismissed; the
                // close button then simply dismisses.
                if (dialogAdShown) {
                    dismiss();
                }
            }
        });
        dialogAdLoader.load();
    }

    /**
     * Needs at least two cached entries, otherwise the button text stays as it is. For jump type 3
     * it also preloads the sub ad, resetting its loaded flag first so a stale load from an earlier
     * start is not trusted.
     */
    private void applyGuide() {
        if (guideList != null && guideList.size() > 1) {
            RespWholeHourGuide.Data mGuide;
            if(isMorning){
                mGuide = guideList.get(0);
            }else {
                mGuide = guideList.get(1);
            }

            tvConfirm.setText(mGuide.getContent());

            if (mGuide.getJumpType() == 3) {
                subAdLoaded = false;
                subAdLoader = new AdController(activity, "844");
                subAdLoader.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // 加载成功标记
                        subAdLoaded = true;
                    }

                    @Override
                    public void onAdClosed() {
                        jumpSecondary();
                    }

                    @Override
                    public void onAdFailed() {
                        // A failed preload waits for the click, which then jumps directly.
                        if (subAdLoaded) {
                            jumpSecondary();
                        }
                    }
                });
                subAdLoader.load();
            }
        }
    }

    /**
     * Dismisses first, which also destroys the ad controllers, then navigates by sub jump type.
     * Both sub types use the same jump URL as the first-level jump, and any other sub type just
     * closes the dialog.
     */
    private void jumpSecondary() {

        dismiss();

        if (guideList != null && guideList.size() > 1) {
            RespWholeHourGuide.Data mGuide;
            if(isMorning){
                mGuide = guideList.get(0);
            }else {
                mGuide = guideList.get(1);
            }

            if (mGuide.getSubJumpType() == 1) {
                ARouter.getInstance().build(Uri.parse(mGuide.getJumpUrl())).navigation();
            } else if (mGuide.getSubJumpType() == 2) {
                AdHelper.launch(getContext(), mGuide.getJumpUrl());
            }
        }
    }

    @Override
    public void dismiss() {
        // The three controller references are kept after destroy. A later onStart replaces the
        // main and close-ad controllers, and the sub ad only when a type-3 entry is applied again.
        super.dismiss();

        // 释放广告组件
        if (mainAdLoader != null) {
            mainAdLoader.destroy();
        }
        if (subAdLoader != null) {
            subAdLoader.destroy();
        }
        if (dialogAdLoader != null) {
            dialogAdLoader.destroy();
        }
    }

    /**
     * Both fields are set before show() because onStart, which runs during show, reads them. The
     * display event is logged after the dialog is shown.
     */
    public void showTips(WeatherIndexBean.RealTimeWeatherInfoBean info, boolean isMorning) {
        realTimeInfo = info;
        this.isMorning = isMorning;
        show();


        try {
            JSONObject mObj = new JSONObject();
            mObj.put("np_process", "实时弹窗展示");
            EventTracker.track("we_np_process", mObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        Log.e("tag", "onStateChanged" + event.name());
        // Acts only while the permission dialog is showing, which covers returning from the
        // permission flow that FloatPermissionDialog started.
        if (event.equals(Lifecycle.Event.ON_RESUME)) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                // Any pending toast is cleared first, so only the outcome of this check is left on
                // screen.
                ToastUtil.cancel();
                // Either check counts as granted. Dismissing the permission dialog also fires its
                // dismiss listener set in the close handler, which dismisses this dialog as well.
                if (PermissionChecker2.hasFloatWindowPermission(getContext()) ||
                        (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(getContext()))) {
                    permissionDialog.dismiss();
                    FloatWindowManager.INSTANCE.setSwitchEnabled(true);
                    FloatWindowManager.INSTANCE.showFloatWindow(getContext());
                } else {
                    ToastUtils.showShort("悬浮窗权限申请失败");
                }
            }
        }
    }
}
