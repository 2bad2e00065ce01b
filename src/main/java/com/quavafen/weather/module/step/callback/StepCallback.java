/*
 * Delivers a fetched step count, or a failure, to a view.
 */
package com.quavafen.weather.module.step.callback;

public interface StepCallback {

    void onStepCount(int stepCount);

    void onStepFailed();
}
