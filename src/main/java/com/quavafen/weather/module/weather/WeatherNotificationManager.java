/*
 * Keeps one shared RemoteViews that shows the current weather and pushes it into the ad SDK's
 * persistent notification. updateWeather fills the text views from the real-time data and
 * publishes at once. It then loads the icon through Glide, copies the downloaded file into the
 * cache directory, decodes it and publishes again, so the new text reaches the notification before
 * the icon. Every publish goes through postNotificationState, which hands showNotification to
 * HandlerUtils.post. showNotification rebuilds the SDK configuration, attaches or detaches the
 * views by the flag, records the flag in the static enabled field and calls KeepLiveManager.start.
 */
package com.quavafen.weather.module.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.weather.R;
import com.quavafen.weather.application.MainProcessInitializer;
import com.quavafen.weather.init.SdkInitializer;
import com.xmiles.sceneadsdk.core.SceneAdBuilder;
import com.xmiles.sceneadsdk.core.AdHelper;
import com.xmiles.sceneadsdk.keeplive.KeepLiveManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherNotificationManager{

    /**
     * Last state passed to showNotification, starting as true; refresh publishes again with it, so
     * a disabled notification stays disabled on later weather updates.
     */
    public static boolean enabled = true;
    private static WeatherNotificationManager instance;
    private RemoteViews remoteViews ;

    /**
     * Creates the single instance lazily under a class lock; only the context passed on the first
     * call is used, and later calls ignore theirs.
     */
    public static WeatherNotificationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherNotificationManager.class) {
                if (instance == null) {
                    instance = new WeatherNotificationManager(context);
                }
            }
        }

        return instance;
    }

    private WeatherNotificationManager(Context context) {
        // The package name comes from the caller's context, but only the application context is
        // kept, so the singleton does not hold on to an activity.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.remoteview_weather_notification);
        this.context = context.getApplicationContext();
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public void refresh(){
        postNotificationState(enabled);
    }

    private Context context;
    public void updateWeather(WeatherIndexBean dataBean){
        // Returns without changing anything when the data or its real-time part is missing.
        if(null == dataBean || null == dataBean.getRealTimeWeatherInfo() || null == getRemoteViews()){
            return;
        }

        RemoteViews views = getRemoteViews();
        WeatherIndexBean.RealTimeWeatherInfoBean realTimeWeatherInfo = dataBean.getRealTimeWeatherInfo();

        views.setTextViewText(R.id.tv_human_comfort,"人体舒适度 " + realTimeWeatherInfo.getCoTitle());
        views.setTextViewText(R.id.tv_weather_state,realTimeWeatherInfo.getWeather());
        views.setTextViewText(R.id.tv_temperature,realTimeWeatherInfo.getTemperature());
        // Stamps the device's local time of this update as hours and minutes, for example 14:05,
        // followed by a publish suffix.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String time = simpleDateFormat.format(new Date());
        views.setTextViewText(R.id.tv_time,time + "发布");
        // Publishes the new text right away instead of waiting for the icon download.
        refresh();

        Glide.with(Utils.getApp())
                .asFile()
                .load(realTimeWeatherInfo.getIconUrl())
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        try {
                            // The cache file has a fixed name, so each icon replaces the previous
                            // one; the old copy is deleted first.
                            File image = new File(context.getCacheDir(), "notification_icon.png");
                            if(image.exists()){
                                image.delete();
                            }

                            try (
                                    FileChannel source = new FileInputStream(resource).getChannel();
                                    FileChannel target = new FileOutputStream(image).getChannel();
                            ){
                                // 复制源文件
                                target.transferFrom(source, 0, source.size());
                                // The bitmap is decoded from the copy in the cache directory, and
                                // the second refresh is what carries the icon into the
                                // notification.
                                Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                                views.setImageViewBitmap(R.id.iv_icon,bitmap);
                                refresh();
                            }

                        } catch (FileNotFoundException e) {
                            // Copy failures are only logged, which leaves the earlier icon and the
                            // text already published in place.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Nothing is held here to release, because the file is copied and decoded as
                    // soon as it is ready.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }


    public void postNotificationState(final boolean enabled) {
        // Every notification change is deferred through HandlerUtils.post instead of running on
        // the caller's thread.
        HandlerUtils.post(() -> WeatherNotificationManager.this.showNotification(enabled));
    }

    private void showNotification(boolean enabled) {

        // The builder is rebuilt from the SDK's base configuration on every publish, so only the
        // notification settings below differ between publishes.
        SceneAdBuilder.Builder builder = SdkInitializer.buildSdkConfig(MainProcessInitializer.appContext);

        WeatherNotificationManager.enabled = enabled;
        // When enabled, the shared views are attached and a permanent_notice event is tracked; a
        // JSON failure is only logged and does not stop the publish.
        if (enabled) {
            builder.setNotificationRemoteViews(remoteViews);

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("notice_state", "数据更新");
                EventTracker.track("permanent_notice", jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            builder.setNotificationRemoteViews((RemoteViews) null);
        }
        builder.setNotificationEnabled(enabled);

        // Applies the configuration to the ad SDK and then starts the keep-alive manager,
        // whichever way the flag is set.
        AdHelper.updateParams(builder.build());
        KeepLiveManager.start(MainProcessInitializer.appContext);
    }
}
