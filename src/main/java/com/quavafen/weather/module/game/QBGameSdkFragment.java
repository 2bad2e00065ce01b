package com.quavafen.weather.module.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.ad.loader.pipigame.PipiGameActivity;

/**
 * 游戏标签：标签显示给用户时打开游戏 SDK 的游戏页
 */
public class QBGameSdkFragment extends BaseFragment {

    private boolean viewReady = false;

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sdk_web, container, false);
        viewReady = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && viewReady) {
            openGame();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady) {
            openGame();
        }
    }

    @Override
    public void initData() {
    }

    private void openGame() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), PipiGameActivity.class));
        }
    }
}
