package com.quavafen.stepaward.business.net;

import android.content.Context;

import com.quavafen.stepaward.base.utils.DeviceInfoUtil;
import com.quavafen.stepaward.business.account.AccountManager;
import com.quavafen.stepaward.business.constants.AppConfig;
import com.quavafen.stepaward.business.constants.WebUrls;
import com.quavafen.weather.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server addresses and the common parameters sent with each request.
 */
public class AgreementLoader {

    /**
     * Puts the configured host (AppConfig.serverHost, read now) in front of a relative path; a
     * full URL is returned as it is.
     */
    public static String buildUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return AppConfig.serverHost + path;
    }

    /**
     * The agreement the ad SDK shows the user: the address of the user agreement page.
     */
    public static String load(Context context) {
        return buildUrl(WebUrls.USER_AGREEMENT);
    }

    /**
     * The common parameters: login token, device id and app version.
     */
    public static JSONObject getParams(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", AccountManager.getToken(context));
            params.put("deviceId", DeviceInfoUtil.getDeviceId(context));
            params.put("versionName", AppConstants.VERSION_NAME);
            params.put("versionCode", AppConstants.VERSION_CODE);
            params.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
