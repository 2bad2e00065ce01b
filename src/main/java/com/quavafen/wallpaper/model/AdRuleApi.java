/*
 * Requests the ad-frequency rule. AgreementLoader.buildUrl turns ApiPaths.AD_RULE_PATH into a full
 * URL. That URL, the inherited queue and the caller's JSON body go to sendRequest, and the result
 * arrives through the helper.
 */
package com.quavafen.wallpaper.model;

import android.content.Context;

import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.stepaward.business.net.api.BaseApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.wallpaper.model.api.ApiPaths;

import org.json.JSONObject;

public class AdRuleApi extends BaseApi {

    /**
     * Protected, so it is created within this package, as AdIntervalManager does, or by
     * subclasses.
     */
    protected AdRuleApi(Context context) {
        super(context);
    }

    public void requestAdRule(JSONObject headerObject, NetworkResultHelper helper) {
        String path = AgreementLoader.buildUrl(ApiPaths.AD_RULE_PATH);
        sendRequest(path, requestQueue, true, headerObject, helper);
    }
}
