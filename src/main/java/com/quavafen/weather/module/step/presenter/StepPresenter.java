/*
 * Drives three server calls through StepApi for a StepCallback view. loadStep first requests an
 * upload token, prefixes it with the caller's flag, and encrypts the pair with CipherUtils. It
 * passes the result to uploadStep, which reports a successful upload as an ad-SDK event.
 * fetchStepCount asks for the current count and hands it to the view; a missing body, missing data
 * or network error goes to retryFetch, which calls fetchStepCount again until retryCount reaches
 * its limit and then reports onStepFailed. Errors in the token and upload calls end the chain
 * without telling the view.
 */
package com.quavafen.weather.module.step.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavafen.stepaward.business.presenter.Presenter;
import com.quavafen.stepaward.business.utils.CipherUtils;
import com.quavafen.weather.module.step.api.StepApi;
import com.quavafen.weather.module.step.callback.StepCallback;
import com.xmiles.sceneadsdk.core.AdHelper;

import org.json.JSONObject;

public class StepPresenter implements Presenter {

    private StepApi api;
    private StepCallback view;
    /**
     * Starts at 1 and is only incremented, so all fetchStepCount calls on this presenter share one
     * retry budget.
     */
    private int retryCount = 1;

    public StepPresenter(Context context, StepCallback view) {
        this.api = new StepApi(context);
        this.view = view;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @SuppressWarnings("unchecked")
    public void loadStep(final int flag) {
        this.api.requestUploadToken(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((JSONObject) response);
            }

            protected void handleResponse(JSONObject data) {
                // Any missing or empty token stops here silently; no upload and no view callback
                // follow.
                if (null == data) {
                    return;
                }
                if (data.isNull("data")) {
                    return;
                }
                String result = data.optString("data");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    // Plaintext is the flag, an underscore, then the token: flag 2 with token abc
                    // gives 2_abc before encryption. An encryption exception is printed and the
                    // upload is skipped.
                    result = CipherUtils.getInstance().encrypt(String.valueOf(flag + "_" + result),"utf-8");
                    uploadStep(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void uploadStep(String encryption) {
        this.api.uploadStep(encryption, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((JSONObject) response);
            }

            protected void handleResponse(JSONObject data) {
                if (null == data) {
                    return;
                }
                if (data.isNull("success")) {
                    return;
                }
                // optBoolean returns false for a non-boolean value, so only a true success fires
                // the step-change event.
                boolean success = data.optBoolean("success");
                if (success) {
                    AdHelper.sendEvent("AppStepTag", "changeStep");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void fetchStepCount() {
        this.api.fetchStepCount(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((JSONObject) response);
            }

            protected void handleResponse(JSONObject data) {
                if (null == data) {
                    retryFetch();
                    return;
                }
                if (data.isNull("data")) {
                    retryFetch();
                    return;
                }
                // optInt falls back to 0 when data is not a number, so such a reply is delivered
                // as a count of 0 instead of being retried.
                int stepCount = data.optInt("data");
                if (view != null) {
                    view.onStepCount(stepCount);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                retryFetch();
            }
        });
    }

    // retries up to five times before reporting the failure
    private void retryFetch() {
        // Trace: failures seen at counts 1 to 5 each raise the counter and refetch, so the sixth
        // failure, seen at 6, reaches onStepFailed after six attempts in all.
        if (this.retryCount >= 6) {
            if (view != null){
                view.onStepFailed();
            }
            return;
        }
        this.retryCount++;
        fetchStepCount();
    }
}
