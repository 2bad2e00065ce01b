/*
 * Maps user, withdrawal and account calls onto server paths: each public method forwards its JSON
 * body and callback, together with the requestQueue inherited from BaseApi and a fixed true flag,
 * to sendRequest. The calls do not depend on each other or on call order. Apart from what BaseApi
 * holds, the only state here is an application context.
 */
package com.quavafen.stepaward.business.net.api;

import android.content.Context;

import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;

import org.json.JSONObject;

/**
 * Thin wrapper over BaseApi.sendRequest: each method posts the given JSON to one fixed path, and the
 * helper receives the result. Paths are relative, so BaseApi decides the host.
 */
public class UserApi extends BaseApi {

   /**
    * Public string constants for two account kinds; no method in this class reads them.
    */
   static public final String WECHAT = "wechat";
   static public final String PHONE = "phone";

   /**
    * Holds getApplicationContext() rather than the context passed in, so a passed Activity is not
    * kept here. Only the one-argument constructor sets it, so it stays null after the skipCache
    * constructor.
    */
   private Context appContext;

   public UserApi(Context context) {
      super(context);
      appContext = context.getApplicationContext();
   }

   public UserApi(Context context, boolean skipCache) {
      // skipCache goes straight to BaseApi; this constructor does not set appContext.
      super(context, skipCache);
   }

   public void checkManyUser(JSONObject requestData, NetworkResultHelper helper) {
      sendRequest("tool-step-service/api/user/checkManyUser", requestQueue, true, requestData, helper);
   }

   public void login(JSONObject requestData, NetworkResultHelper helper) {
      sendRequest("tool-step-service/api/user/login", requestQueue, true, requestData, helper);
   }

   public void selectUser(JSONObject requestData, NetworkResultHelper helper) {
      sendRequest("tool-step-service/api/user/selectUser", requestQueue, true, requestData, helper);
   }

   public void getMyInfo(JSONObject requestData, NetworkResultHelper helper) {
      sendRequest("tool-step-service/api/my/info", requestQueue, true, requestData, helper);
   }

   // 提现记录
   public void getUserWithdrawPage(JSONObject requestData, NetworkResultHelper helper) {
      sendRequest("tool-step-service/api/userBalance/getUserWithdrawPage", requestQueue, true, requestData, helper);
   }

   // 提现
   public void createWithdraw(JSONObject requestData, NetworkResultHelper helper) {
      sendRequest("tool-step-service/api/userCreateWithdraw/CreateWithdraw", requestQueue, true, requestData, helper);
   }

   public void logOut(JSONObject requestData, NetworkResultHelper helper) {
      sendRequest("tool-step-service/api/logOut", requestQueue, true, requestData, helper);
   }

   public void queryWeatherUser(JSONObject requestData, NetworkResultHelper helper) {
      // This path and updateUserStatus's use the currency-service-api prefix; every other path in
      // this class starts with tool-step-service.
      sendRequest("currency-service-api/api/weatheruser/queryWeatherUser", requestQueue, true, requestData, helper);
   }

   public void updateUserStatus(JSONObject requestData, NetworkResultHelper helper) {
      sendRequest("currency-service-api/api/weatheruser/updateUserStatus", requestQueue, true, requestData, helper);
   }
}
