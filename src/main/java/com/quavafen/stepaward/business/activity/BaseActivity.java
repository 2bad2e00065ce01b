package com.quavafen.stepaward.business.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.base.statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 基础Activity：加载 getLayoutId() 布局，绑定视图，注入路由参数，再调用 initView()
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (isTitleBarHidden()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);

        if (isDialogStyle()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (isImmersive()) {
            StatusBarHelper.setTranslucent(this);
        }
        if (!usesDefaultTheme()) {
            StatusBarHelper.setLightStatusBar(this, true);
        }

        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }

        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * 内容延伸到透明状态栏下（与 Activity 的同名方法同签名，按页面返回）
     */
    @Override
    public boolean isImmersive() {
        return false;
    }

    /**
     * true：保留主题的状态栏；false：浅色状态栏配深色图标
     */
    protected boolean usesDefaultTheme() {
        return false;
    }

    protected boolean isTitleBarHidden() {
        return true;
    }

    /**
     * 弹窗样式：窗口背景透明
     */
    protected boolean isDialogStyle() {
        return false;
    }

    /**
     * 当前页面是否需要EventBus
     */
    protected boolean needsEventBus() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SourcePageTracker.getInstance().onPageShow(getClass().getSimpleName());
    }

    /**
     * 复用已有页面时换成新的 Intent 并重新注入路由参数
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onDestroy() {
        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
