package com.quavafen.stepaward.business.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;

/**
 * 基础弹窗：构造时给出宿主 Activity，show(tag) 加入该 Activity；子类提供布局、初始化视图、按 id 处理点击
 */
public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {

    private WeakReference<FragmentActivity> activityRef;
    private int gravity = -1;
    private int width;
    private int height;
    private boolean sizeSet;

    public BaseDialog() {
        super();
    }

    public BaseDialog(FragmentActivity activity) {
        super();
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        applyWindow();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void show(String tag) {
        if (activityRef != null && activityRef.get() != null) {
            FragmentTransaction transaction = activityRef.get().getSupportFragmentManager().beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        if (activityRef != null) {
            activityRef.clear();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onClick(@IdRes int id);

    public abstract int getLayoutId();

    public abstract void initView(View view);

    /**
     * 给布局中的 id 设置点击，布局中没有的 id 跳过
     */
    public void bindClick(@IdRes int id) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Nullable
    public View findView(@IdRes int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    /**
     * 窗口位置，-1 为系统默认（居中）
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        applyWindow();
    }

    /**
     * 窗口宽高，像素或 LayoutParams 常量
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        sizeSet = true;
        applyWindow();
    }

    private void applyWindow() {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (gravity != -1) {
            window.setGravity(gravity);
        }
        if (sizeSet) {
            window.setLayout(width, height);
        }
    }
}
