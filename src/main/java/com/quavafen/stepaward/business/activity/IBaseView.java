package com.quavafen.stepaward.business.activity;

/**
 * 页面 View 的公共回调：页面显隐与数据加载状态，按需覆写
 */
public interface IBaseView {

    default void onPageStart() {
    }

    default void onPageHidden() {
    }

    default void onPageReset() {
    }

    default void onPageLoaded() {
    }

    default void onLazyLoad() {
    }

    default void onLoadStart() {
    }

    default void onLoadEnd() {
    }

    default void onLoadSuccess() {
    }

    default void onLoadFailed() {
    }

    default void onDataLoaded() {
    }

    default void onDataRefresh() {
    }

    default void onLoadingStart() {
    }

    default void hideLoading2() {
    }

    default void dismissLoading() {
    }

    default void onEmpty() {
    }

    default void onNetworkError() {
    }

    default void onNetworkChanged() {
    }

    default void onAdClosed() {
    }
}
