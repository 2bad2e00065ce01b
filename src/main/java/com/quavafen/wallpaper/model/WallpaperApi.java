/*
 * Wraps four wallpaper-service endpoints: the tab list, the template list, the permission script
 * and template use. Each method turns its ApiPaths constant into a full URL with
 * AgreementLoader.buildUrl. It then hands that URL, the inherited requestQueue, the true flag, the
 * caller's JSON body and the result helper to BaseApi.sendRequest. No method returns data; results
 * reach the caller only through the helper.
 */
package com.quavafen.wallpaper.model;

import android.content.Context;

import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.stepaward.business.net.api.BaseApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.wallpaper.model.api.ApiPaths;

import org.json.JSONObject;

public class WallpaperApi extends BaseApi {
    public WallpaperApi(Context context) {
        super(context);
    }

    public void requestTabList(JSONObject headerObject, NetworkResultHelper helper) {
        String path = AgreementLoader.buildUrl(ApiPaths.TAB_LIST_PATH);
        sendRequest(path, requestQueue, true, headerObject, helper);
    }

    public void requestTemplateList(JSONObject headerObject, NetworkResultHelper helper) {
        String path = AgreementLoader.buildUrl(ApiPaths.TEMPLATE_LIST_PATH);
        sendRequest(path, requestQueue, true, headerObject, helper);
    }

    /**
     * This path sits under the app section of the service rather than the wallpaper section.
     */
    public void requestPermissionScript(JSONObject headerObject, NetworkResultHelper helper) {
        String path = AgreementLoader.buildUrl(ApiPaths.PERMISSION_SCRIPT_PATH);
        sendRequest(path, requestQueue, true, headerObject, helper);
    }

    public void requestTemplateUse(JSONObject headerObject, NetworkResultHelper helper) {
        String path = AgreementLoader.buildUrl(ApiPaths.TEMPLATE_USE_PATH);
        sendRequest(path, requestQueue, true, headerObject, helper);
    }
}
