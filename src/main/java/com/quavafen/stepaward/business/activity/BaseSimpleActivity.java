package com.quavafen.stepaward.business.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.quavafen.stepaward.business.presenter.BasePresenter;

/**
 * 带 Presenter 的 Activity：Presenter 在 initView() 之前创建，随页面 resume / pause / destroy
 */
public abstract class BaseSimpleActivity<T extends BasePresenter> extends BaseActivity {

    protected T presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract T createPresenter();

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }
}
