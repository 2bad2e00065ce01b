package com.quavafen.weather.module.mine.presenter;

import android.content.Context;

import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.weather.module.mine.view.MineView;

/**
 * 我的页面的 Presenter；开关状态由页面自己向服务端读写
 */
public class MinePresenter extends BasePresenter<MineView> {

    public MinePresenter(Context context, MineView view) {
        super(context, view);
    }
}
