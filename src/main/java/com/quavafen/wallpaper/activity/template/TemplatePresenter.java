/*
 * Sends a template-use report to the server through WallpaperApi. reportAction wraps an action
 * type and template id in a nested JSON body and fires the request. Both the success and the
 * failure callback are empty, and the lifecycle hooks do nothing.
 */
package com.quavafen.wallpaper.activity.template;

import android.content.Context;

import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.wallpaper.model.WallpaperApi;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplatePresenter extends BasePresenter<TemplateView> {

    private final WallpaperApi model;

    public TemplatePresenter(Context context, TemplateView view) {
        super(context, view);
        model = new WallpaperApi(context);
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

    public void reportAction(int actionType, String templateId) {
        // The body is shaped as {"data":{"actionType":…,"templateId":…}}. A JSONException is only
        // printed, and the request still goes out with whatever fields were put before it.
        JSONObject map = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("actionType", actionType);
            data.put("templateId", templateId);
            map.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.requestTemplateUse(map, new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(CommonServerError err) {

            }
        });

    }

}
