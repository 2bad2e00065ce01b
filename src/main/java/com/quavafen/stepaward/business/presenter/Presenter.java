package com.quavafen.stepaward.business.presenter;

/**
 * 页面 Presenter：随页面的 resume / pause / destroy 调用 onResume / onPause / onDestroy
 */
public interface Presenter {

    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }

    default void resume() {
        onResume();
    }

    default void pause() {
        onPause();
    }

    default void destroy() {
        onDestroy();
    }
}
