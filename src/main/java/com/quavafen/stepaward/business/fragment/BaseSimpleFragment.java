/*
 * Base fragment that inflates a layout, binds its views with ButterKnife and builds its presenter
 * in onCreateView, then triggers the one-time data load. The presenter follows the fragment's
 * resume, pause and destroy, and destroy releases both the presenter and the view bindings.
 */
package com.quavafen.stepaward.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.presenter.BasePresenter;

/**
 * 适用于纯粹的展现的Fragment
 */
public abstract class BaseSimpleFragment<T extends BasePresenter> extends BaseFragment {

    private Unbinder unbinder;
    protected T presenter;
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The presenter is created before loadOnce so that initData can already use it; swapping
        // these lines would hand initData a null presenter on first creation.
        presenter = createPresenter();

        loadOnce();

        return rootView;
    }

    protected abstract int getLayoutId();

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    protected abstract T createPresenter();

    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.resume();
        }
    }

    protected void postSafely(Runnable runnable) {
        HandlerUtils.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.destroy();
            // Nulling the presenter makes any later resume or pause skip it instead of touching a
            // destroyed presenter.
            presenter = null;
        }

        // Unbinder.EMPTY is skipped because ButterKnife returns it when there is nothing to bind;
        // nulling the field keeps a second destroy from unbinding twice.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
