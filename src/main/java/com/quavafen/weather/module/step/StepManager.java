package com.quavafen.weather.module.step;

import android.content.Context;

import com.quavafen.stepaward.business.manager.step.StepHelper;
import com.quavafen.weather.module.step.callback.StepCallback;
import com.quavafen.weather.module.step.presenter.StepPresenter;

/**
 * 同步步数：从计步传感器（StepHelper）读累计步数，有读数就加密上传；
 * 还没有读数时取服务端记下的步数
 */
public class StepManager implements StepCallback {

    private static StepManager instance;

    private final Context context;
    private int stepCount = -1;

    private StepManager(Context context) {
        this.context = context;
    }

    public static synchronized StepManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new StepManager(appContext);
        }
        return instance;
    }

    /**
     * 每次同步一个新的 StepPresenter，取步数的重试次数从头算
     */
    public void syncSteps() {
        StepPresenter presenter = new StepPresenter(context, this);
        StepHelper.start(context);
        int steps = StepHelper.getStepCount();
        if (steps >= 0) {
            stepCount = steps;
            presenter.loadStep(steps);
        } else {
            presenter.fetchStepCount();
        }
    }

    /**
     * 最近一次同步得到的步数，还没有时为 -1
     */
    public int getStepCount() {
        return stepCount;
    }

    @Override
    public void onStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    @Override
    public void onStepFailed() {
    }
}
