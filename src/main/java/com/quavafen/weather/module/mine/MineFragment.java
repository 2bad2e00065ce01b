package com.quavafen.weather.module.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.debug.DebugConfig;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.api.UserApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.weather.R;
import com.quavafen.weather.module.mine.bean.UserStatusInfoBean;
import com.quavafen.weather.module.mine.presenter.MinePresenter;
import com.quavafen.weather.module.mine.view.MineView;
import com.quavafen.weather.module.weather.WeatherNotificationManager;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the weather alert and notification switches, the feedback/about/settings entries and one
 * ad slot. Switch states are read from the server on every start and written back on each tap.
 */
public class MineFragment extends BaseSimpleFragment<MinePresenter> implements MineView {
    public static final String PARAM_KEY_A = "a";
    public static final String PARAM_KEY_B = "b";
    public static final String PARAM_KEY_C = "c";

    public static boolean WARN_ENABLED;
    public static boolean INFORM_ENABLED;

    @BindView(R.id.switch1)
    Switch aSwitch1;
    @BindView(R.id.switch2)
    Switch aSwitch2;
    @BindView(R.id.fl_ad_container)
    FrameLayout adContainer;
    private AdController adLoader;
    private AdContainerConfig adParams = new AdContainerConfig();
    private UserApi requester;
    /**
     * Set in readArguments and cleared in onDestroyView. It keeps setUserVisibleHint from
     * reloading the ad while no view exists.
     */
    private boolean layoutInflated = false;
    private final String tag = "MineFragment";

    @BindView(R.id.tv_mine_title)
    TextView tvMineTitle;

    @Override
    protected int getLayoutId() {
        layoutInflated = true;
        return R.layout.fragment_mine;
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requester = new UserApi(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        loadUserStatus();
    }

    /**
     * The ids are distinct, so only one branch runs per click. For the switches, onClick fires
     * after the switch has toggled, so isChecked() is already the new state.
     */
    @OnClick({R.id.item3, R.id.item4, R.id.tv_mine_title, R.id.iv_setting, R.id.switch1, R.id.switch2})
    public void onClickItem(View view) {
        int id = view.getId();
        if (id == R.id.item3) {
            //用户反馈
            String feedbackUrl = AgreementLoader.buildUrl("scenead_frontend_service/common?funid=11&appid=1");
            ARouter.getInstance()
                    .build("/web/CommonWebViewPage")
                    .withString("title", getString(R.string.setting_feedback))
                    .withString("html", feedbackUrl)
                    .navigation();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("my_tab_state", "意见反馈");
                jsonObject.put("isopen_switch", "打开");

                EventTracker.track("my_tab", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (id == R.id.item4) {
            ARouter.getInstance()
                    .build("/main/AboutusPage")
                    .navigation();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("my_tab_state", "关于我们");
                jsonObject.put("isopen_switch", "打开");

                EventTracker.track("my_tab", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // initData makes this title visible only in debug mode.
        if (id == R.id.tv_mine_title) {
            ARouter.getInstance()
                    .build("/debug/switchEnvironment")
                    .navigation();
        }
        if (id == R.id.iv_setting) {
            ARouter.getInstance()
                    .build("/main/SettingPage")
                    .navigation();
        }
        if (id == R.id.switch1) {
            boolean checked = aSwitch1.isChecked();
            onSwitchChanged(aSwitch1, checked);
        }
        if (id == R.id.switch2) {
            boolean checked = aSwitch2.isChecked();
            onSwitchChanged(aSwitch2, checked);
        }

    }

    /**
     * Tracks the tap, then sends status 1/0 with type 1 for switch1 and type 0 for switch2. If the
     * request fails, the switch is flipped back so the UI matches the server.
     */
    public void onSwitchChanged(final Switch switchView, boolean isOn) {
        //通知栏
        if (switchView.getId() == R.id.switch2) {
            WeatherNotificationManager.getInstance(getContext()).postNotificationState(isOn);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("my_tab_state", switchView.getId() == R.id.switch1 ? "智能提醒" : "通知栏");
            jsonObject.put("isopen_switch", isOn ? "打开" : "关闭");

            EventTracker.track("my_tab", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int id = switchView.getId();
        JSONObject jsonObject = null;
        try {
            JSONObject builder = new JSONObject();
            builder.put("status", isOn ? 1 : 0);
            if (id == R.id.switch1) {
                builder.put("type", 1);
            }
            if (id == R.id.switch2) {
                builder.put("type", 0);
            }
            jsonObject = new JSONObject().put("data", builder);
        } catch (JSONException e) {
            Log.e(tag, "onCheckItem: 配置参数失败", e);
        }
        requester.updateUserStatus(jsonObject, new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object object) {
                Log.i(tag, "onSuccess: 更新成功 ");
            }

            @Override
            public void onFail(CommonServerError error) {
                Log.e(tag, "onFail: 更新失败 ");
                //切换回去
                switchView.setChecked(!switchView.isChecked());
            }
        });
    }

    /**
     * Runs on every onStart, so the switches reflect server state after returning from other
     * pages. Only a status of exactly 1 counts as on.
     */
    private void loadUserStatus() {
        requester.queryWeatherUser(new JSONObject(), new NetworkResultHelper<UserStatusInfoBean>() {

            @Override
            public void onSuccess(UserStatusInfoBean userStatusInfoBean) {
                Log.i(tag, "onSuccess: wStatus-" + userStatusInfoBean.getWarnStatu() + " iStatus-" + userStatusInfoBean.getInformStatu());
                // setChecked does not trigger onClickItem, so loading states here sends no update
                // back to the server.
                aSwitch1.setChecked(userStatusInfoBean.getWarnStatu() == 1);
                aSwitch2.setChecked(userStatusInfoBean.getInformStatu() == 1);

                WeatherNotificationManager.getInstance(getContext()).postNotificationState(userStatusInfoBean.getInformStatu() == 1);
            }

            @Override
            public void onFail(CommonServerError error) {
                Log.d(tag, "onFail: 获取用户信息失败" + error.getMsg());
            }
        });
    }


    @Override
    public void initData() {
        // This controller is only created, never loaded. reloadAd destroys it and replaces it with
        // one that has a listener. Both use the same "758" and adParams, so keep them in step.
        adParams.setContainer(adContainer);
        adLoader = new AdController(getActivity(), "758", adParams);
        if (DebugConfig.isDebug()) {
            tvMineTitle.setText(DebugConfig.isTestEnvironment() ? "测试 可切换" : "正式 可切换");
            tvMineTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The ad is refreshed each time the page becomes visible, but only while the layout exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && layoutInflated) {
            reloadAd();
        }
    }

    private void reloadAd() {
        // the previous ad's views are removed only once the new ad has loaded
        List<View> childViews = new ArrayList<>();
        // Old views are snapshotted only when a previous controller existed. On the first load the
        // list stays empty and nothing is removed.
        if (adLoader != null) {
            adLoader.destroy();

            for (int i = 0; i < adContainer.getChildCount(); i++) {
                childViews.add(adContainer.getChildAt(i));
            }
        }
        adLoader = new AdController(getActivity(), "758", adParams, new AdListener() {
            @Override
            public void onAdLoaded() {
                for (int i = 0; i < childViews.size(); i++) {
                    adContainer.removeView(childViews.get(i));
                }
                if (adLoader != null) {
                    adContainer.setVisibility(View.VISIBLE);
                    adLoader.show();
                }
            }

            // On failure the container is hidden but the old views stay inside it. They are
            // removed on the next successful load.
            @Override
            public void onAdFailed() {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }
        });
        adLoader.load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the ad and clears the flag, so a later visibility change does not touch the
        // detached container.
        if (adLoader != null) {
            adLoader.destroy();
        }
        layoutInflated = false;
    }

    /**
     * The remaining MineView callbacks have no effect on this screen.
     */
    @Override
    public void onDataRefreshed() {

    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {

    }

    @Override
    public void onAmountChanged(float totalMoney, int moneyForOneDollar, int canWithdrawAmount) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onWithdrawConfigLoaded(WithdrawConfig withdrawConfig) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showMessage(String title, String msg) {

    }

    @Override
    public void showAlert(String title, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
