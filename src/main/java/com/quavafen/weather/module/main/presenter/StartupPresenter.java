package com.quavafen.weather.module.main.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavafen.stepaward.business.utils.PreferenceStore;
import com.quavafen.weather.module.main.view.StartupListener;

/**
 * 启动页策略：已同意协议的用户展示开屏广告（去掉遮挡），首次启动直接关闭启动页，让协议弹窗先出现
 */
public class StartupPresenter {

    private final Context context;
    private final StartupListener listener;

    public StartupPresenter(Context context, StartupListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        if (PreferenceStore.getInstance(context).getBoolean("protocolDialogAgreeKey", false)) {
            listener.hideAdCover();
        } else {
            // 页面设置好结束回调后再关闭
            new Handler(Looper.getMainLooper()).post(listener::dismissStartup);
        }
    }
}
