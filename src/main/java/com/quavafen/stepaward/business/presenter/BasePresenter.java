package com.quavafen.stepaward.business.presenter;

import android.content.Context;

/**
 * 持有 Context 和页面 View 的 Presenter；页面销毁后 destroyed 为 true，view 置空
 */
public abstract class BasePresenter<V> implements Presenter {

    protected Context context;
    protected V view;
    protected boolean destroyed;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    @Override
    public void destroy() {
        destroyed = true;
        onDestroy();
        view = null;
    }
}
