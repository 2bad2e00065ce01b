/*
 * Asks the server for the tab list and passes the result to the bound IndexPageView. requestTabs
 * builds a JSON body whose "data" object carries the tab type and hands it to WallpaperApi. The
 * callback then gives the view either the tab list or the error message, but only while a view is
 * bound and the presenter is not destroyed. The lifecycle hooks do nothing here.
 */
package com.quavafen.wallpaper.fragment.tab;

import android.content.Context;

import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.wallpaper.model.WallpaperApi;
import com.quavafen.wallpaper.model.bean.resp.RespIndex;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexPagePresenter extends BasePresenter<IndexPageView> {

    private WallpaperApi api;

    public IndexPagePresenter(Context context, IndexPageView view) {
        super(context, view);
        api = new WallpaperApi(context.getApplicationContext());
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

    public void requestTabs() {
        JSONObject header = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            param.put("tabType", 1);
            header.put("data", param);

            api.requestTabList(header, new NetworkResultHelper<RespIndex>() {
                @Override
                public void onSuccess(RespIndex result) {
                    RespIndex entity = (RespIndex) result;
                    handleIndex(entity);
                }

                public void handleIndex(RespIndex data) {
                    // A response whose tab list is null is dropped without reaching the view, so
                    // the view gets neither tabs nor an error.
                    if (view != null && !destroyed && data.getTabList() != null) {
                        view.showTabs(data.getTabList());
                    }
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (view != null && !destroyed) {
                        view.showError(error.getMessage());
                    }
                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, the request is never sent and only the stack trace is
            // printed.
            e.printStackTrace();
        }

    }
}
