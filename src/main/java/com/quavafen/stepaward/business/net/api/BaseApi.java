package com.quavafen.stepaward.business.net.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.quavafen.stepaward.business.net.AgreementLoader;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Posts JSON on Volley. The body is the caller's JSON ({"data": {...}}) plus "header", the common
 * parameters of AgreementLoader.getParams. The answer is {"code", "msg", "data"}: code 200 hands
 * "data", parsed into the helper's type argument, to onSuccess; any other code, or a network
 * failure, goes to onFail. Both run on the main thread.
 */
public abstract class BaseApi {

    public static final int SUCCESS_CODE = 200;

    private static final Gson GSON = new Gson();
    private static RequestQueue sharedQueue;
    private static Context queueContext;

    protected Context context;
    protected RequestQueue requestQueue;
    private final boolean skipCache;

    public BaseApi(Context context) {
        this(context, false);
    }

    public BaseApi(Context context, boolean skipCache) {
        this.context = context.getApplicationContext();
        this.skipCache = skipCache;
        this.requestQueue = getQueue(this.context);
    }

    /**
     * One queue for the application.
     */
    private static synchronized RequestQueue getQueue(Context appContext) {
        if (sharedQueue == null || queueContext != appContext) {
            if (sharedQueue != null) {
                sharedQueue.stop();
            }
            sharedQueue = Volley.newRequestQueue(appContext);
            queueContext = appContext;
        }
        return sharedQueue;
    }

    /**
     * @param url a full URL or a path relative to the configured host
     */
    protected void sendRequest(String url, RequestQueue queue, boolean post, JSONObject json, final NetworkResultHelper helper) {
        JsonObjectRequest request = new JsonObjectRequest(post ? Request.Method.POST : Request.Method.GET,
                AgreementLoader.buildUrl(url), post ? buildBody(json) : null,
                response -> handleResponse(response, helper),
                error -> helper.onFail(toServerError(error)));
        request.setShouldCache(!skipCache);
        queue.add(request);
    }

    /**
     * Posts {"data": data} with the common header and hands the whole answer to the listener
     * (for callers that read more than the answer's data).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void post(String path, JSONObject data, Response.Listener listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AgreementLoader.buildUrl(path),
                buildBody(json), listener, errorListener);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    protected JSONObject buildBody(JSONObject json) {
        try {
            JSONObject body = json == null ? new JSONObject() : new JSONObject(json.toString());
            body.put("header", AgreementLoader.getParams(context));
            return body;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void handleResponse(JSONObject response, NetworkResultHelper helper) {
        int code = response.optInt("code", 0);
        if (code != SUCCESS_CODE) {
            helper.onFail(new CommonServerError(code, response.optString("msg")));
            return;
        }
        Object result;
        try {
            result = parse(response.opt("data"), resultType(helper));
        } catch (RuntimeException e) {
            helper.onFail(new CommonServerError(code, String.valueOf(e.getMessage())));
            return;
        }
        helper.onSuccess(result);
    }

    private static Type resultType(NetworkResultHelper helper) {
        Type superType = helper.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    private static Object parse(Object data, Type type) {
        if (data == null || data == JSONObject.NULL) {
            return null;
        }
        if (type instanceof Class && ((Class<?>) type).isInstance(data)) {
            return data;
        }
        return GSON.fromJson(data.toString(), type);
    }

    private static CommonServerError toServerError(VolleyError error) {
        int status = error.networkResponse != null ? error.networkResponse.statusCode : 0;
        return new CommonServerError(status, String.valueOf(error));
    }
}
