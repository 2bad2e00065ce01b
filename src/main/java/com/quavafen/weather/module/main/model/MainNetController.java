package com.quavafen.weather.module.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.stepaward.business.net.api.BaseApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.SensorsDistinctId;
import com.quavafen.stepaward.business.net.bean.calendar.CalendarResponse;
import com.quavafen.stepaward.business.net.bean.guide.GuideRewardInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页接口：tab 列表、活动渠道、资金配置、版本升级、隐私协议、新人奖励、神策 id、日历提醒
 */
public class MainNetController extends BaseApi {

    public static final String TABS_PATH = "tool-step-service/api/main/tabs";
    public static final String ACTIVITY_CHANNEL_PATH = "tool-step-service/api/main/activityChannel";
    public static final String MONEY_CONFIG_PATH = "tool-step-service/api/main/moneyConfig";
    public static final String UPGRADE_PATH = "tool-step-service/api/main/upgrade";
    public static final String UPGRADE_REPORT_PATH = "tool-step-service/api/main/upgradeReport";
    public static final String PROTOCOL_PATH = "tool-step-service/api/main/protocol";
    public static final String GUIDE_REWARD_INFO_PATH = "tool-step-service/api/reward/guideRewardInfo";
    public static final String DISTINCT_ID_PATH = "tool-step-service/api/main/sensorsDistinctId";
    public static final String CALENDAR_PATH = "tool-step-service/api/main/calendar";
    public static final String MARK_CALENDAR_PATH = "tool-step-service/api/main/markCalendar";

    public MainNetController(Context context) {
        super(context);
    }

    public void getTabs(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws JSONException {
        post(TABS_PATH, new JSONObject(), listener, errorListener);
    }

    public void getActivityChannel(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(ACTIVITY_CHANNEL_PATH, new JSONObject(), listener, errorListener);
    }

    public void getMoneyConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(MONEY_CONFIG_PATH, new JSONObject(), listener, errorListener);
    }

    public void getUpgradeInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(UPGRADE_PATH, new JSONObject(), listener, errorListener);
    }

    public void getProtocol(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(PROTOCOL_PATH, new JSONObject(), listener, errorListener);
    }

    public void reportUpgrade(int versionCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject data = new JSONObject();
        try {
            data.put("versionCode", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(UPGRADE_REPORT_PATH, data, listener, errorListener);
    }

    public void getGuideReward(NetworkResultHelper<GuideRewardInfo> helper) {
        sendRequest(GUIDE_REWARD_INFO_PATH, requestQueue, true, new JSONObject(), helper);
    }

    public void getSensorsDistinctId(NetworkResultHelper<SensorsDistinctId> helper) {
        sendRequest(DISTINCT_ID_PATH, requestQueue, true, new JSONObject(), helper);
    }

    public void getCalendarInfo(NetworkResultHelper<CalendarResponse> helper) {
        sendRequest(CALENDAR_PATH, requestQueue, true, new JSONObject(), helper);
    }

    public void markCalendar(NetworkResultHelper<CalendarResponse> helper) {
        sendRequest(MARK_CALENDAR_PATH, requestQueue, true, new JSONObject(), helper);
    }
}
