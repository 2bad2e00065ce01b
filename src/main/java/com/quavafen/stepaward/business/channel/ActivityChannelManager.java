package com.quavafen.stepaward.business.channel;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.base.utils.DeviceInfoUtil;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.api.BaseApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.utils.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动渠道：服务端下发后保存，启动时读回
 */
public class ActivityChannelManager {

    private static final String KEY_ACTIVITY_CHANNEL = "activityChannel";

    private static String channel;
    private static boolean canLoad = true;

    public static void loadChannel(Context context) {
        channel = PreferenceStore.getInstance(context).getString(KEY_ACTIVITY_CHANNEL, null);
    }

    public static String getChannel(Context context) {
        if (channel == null) {
            loadChannel(context);
        }
        return channel;
    }

    public static void setChannel(String activityChannel) {
        channel = activityChannel;
        Context context = ContextUtils.getContext();
        if (context != null) {
            PreferenceStore.getInstance(context).putString(KEY_ACTIVITY_CHANNEL, activityChannel).commit();
        }
    }

    /**
     * 是否还需要向服务端轮询活动渠道
     */
    public static boolean isCanLoad() {
        return canLoad;
    }

    public static void setCanLoad(Boolean load) {
        canLoad = load != null && load;
    }

    /**
     * 上报设备 id 和渠道；成功时回调服务端的 data，失败时回调 null，调用方都会继续
     */
    public static void uploadImeiData(Context context, Response.Listener<JSONObject> callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("imei", DeviceInfoUtil.getDeviceId(context));
            data.put("channel", ChannelReader.getChannelId(context));
            data.put("activityChannel", getChannel(context));
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ImeiApi(context).upload(json, callback);
    }

    private static class ImeiApi extends BaseApi {

        private static final String UPLOAD_PATH = "tool-step-service/api/common/uploadImei";

        ImeiApi(Context context) {
            super(context);
        }

        void upload(JSONObject json, Response.Listener<JSONObject> callback) {
            sendRequest(UPLOAD_PATH, requestQueue, true, json, new NetworkResultHelper<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    callback.onResponse(data);
                }

                @Override
                public void onFail(CommonServerError error) {
                    callback.onResponse(null);
                }
            });
        }
    }
}
