/*
 * Holds shared state for a permission repair flow: the app's label and package, the permission
 * entries with an ID index, a display name for each permission type, a config that supplies
 * settings intents, and a float window shown while fixing. getInstance hands out a single lazily
 * created instance. init needs a live Context before the index, list and app info are filled, and
 * showFloatWindow and getContext need init or setContext first because contextRef starts out
 * unset. The list, index, type names, app label and package are static, so every caller sees the
 * same values.
 */
package com.test.rommatch.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.util.ArrayMap;

import com.fenberen.ringshow.accessibilitysuper.cmshow.FloatWindow;
import com.fenberen.ringshow.accessibilitysuper.core.session.PermissionFixSession;
import com.fenberen.ringshow.accessibilitysuper.model.fix.FixPermissionItem;
import com.fenberen.ringshow.accessibilitysuper.model.fix.PermissionConfig;
import com.fenberen.ringshow.accessibilitysuper.ui.FixProgressUi;
import com.quavafen.stepaward.business.utils.DeviceUtils;
import com.test.rommatch.entity.AutoPermission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RomPermissionManager {
    /**
     * Permission type IDs that key permissionTypeNames; -1 is registered too, and any other
     * unregistered ID gets null from getTypeName.
     */
    public static final int TYPE_FLOATING_WINDOW = 1;
    public static final int TYPE_AUTO_START = 3;
    public static final int TYPE_NOTIFICATION = 2;
    public static  final int TYPE_MODIFY_SETTINGS = 31;
    public static final int TYPE_LOCK_SCREEN = 32;
    public static  final int TYPE_BACKGROUND_POPUP = 100;
    public final static int MAX_ITEMS = 10;
    public  static ArrayList<AutoPermission> permissionList;
    private static String appLabel = "";
    private static String appPackage = "";
    private FloatWindow floatWindow;
    private static RomPermissionManager instance;
    /**
     * PermissionTipsDialog sets this true in onResume and false in onDestroy, and its dismiss
     * reports allOpened only while it is true. volatile together with the synchronized accessors
     * makes a write on one thread visible to readers on another.
     */
    private static volatile boolean active = true;
    /**
     * The LinkedHashMap keeps init's insertion order; a repeated permission ID keeps the first
     * entry's position but the later entry's value.
     */
    public static final HashMap<Integer,AutoPermission> permissionsById = new LinkedHashMap<Integer, AutoPermission>();
    public static ArrayMap permissionTypeNames = new ArrayMap();
    static{
        // useOverlayTitle is read once, when the class loads, so this label stays fixed for the
        // rest of the process.
        permissionTypeNames.put(TYPE_FLOATING_WINDOW, DeviceUtils.useOverlayTitle() ? "显示在其他应用上层或悬浮窗" : "悬浮窗");
        permissionTypeNames.put(TYPE_AUTO_START, "自启动");
        permissionTypeNames.put(TYPE_NOTIFICATION, "通知使用权");
        permissionTypeNames.put(TYPE_MODIFY_SETTINGS, "修改系统设置");
        permissionTypeNames.put(TYPE_LOCK_SCREEN, "锁屏显示");
        permissionTypeNames.put(TYPE_BACKGROUND_POPUP, "后台弹出界面");
        permissionTypeNames.put(-1, "默认应用");
    }
    private WeakReference<Context> contextRef;

    private PermissionConfig config;
    private String source;

    public static synchronized void setActive(boolean b){
        active = b;
    }
    public static synchronized boolean isActive(){
        return active;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RomPermissionManager getInstance() {
        if (instance == null) {
            instance = new RomPermissionManager();
        }
        return instance;
    }

    public void setContext(Context context){
        contextRef = new WeakReference<>(context);
    }
    /**
     * Returns this for chaining. If the Context is already gone, only contextRef changes and the
     * old index, list and app info stay. Otherwise the index is cleared and rebuilt from
     * permissions, which must not be null, and permissionList stores that same list object.
     */
    public RomPermissionManager init(Context context, ArrayList<AutoPermission> permissions) {
        contextRef = new WeakReference<>(context);
        if(contextRef.get()!=null){
            appLabel = loadAppLabel(contextRef.get().getApplicationContext());
            appPackage = contextRef.get().getApplicationContext().getPackageName();
            permissionsById.clear();
            permissionList = permissions;
            for(int i=0;i<permissions.size();i++){
                permissionsById.put(permissions.get(i).getPermissionId(),permissions.get(i));
            }
        }
        return this;
    }
    /**
     * Reads the application's labelRes and resolves it as a string. Any exception, such as a label
     * with no string resource behind it, is printed and yields "".
     */
    private String loadAppLabel(Context context){
        try{
            ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0).applicationInfo;
            int labelId = applicationInfo.labelRes;
            return context.getResources().getString(labelId);
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces the label and package that init derived; getAppName, getAppPackage and
     * getAppDetailsIntent all use the new values.
     */
    public RomPermissionManager setAppInfo(String name,String pkg){
        appLabel = name;
        appPackage = pkg;
        return this;
    }
    /**
     * Does nothing once the Context has been collected. Otherwise each call builds a new
     * FloatWindow and keeps only the latest one for dismissFloatWindow.
     */
    public void showFloatWindow(FixProgressUi fixProgressUi, PermissionFixSession permissionFixSession){
        if(contextRef.get()!=null){
            floatWindow = new FloatWindow(40,0);
            floatWindow.setFixSession(permissionFixSession);
            floatWindow.show(contextRef.get(), fixProgressUi);
        }
    }
    public static String getAppName(){
        return appLabel;
    }
    public static String getAppPackage(){
        return appPackage;
    }

    /**
     * set PermissionConfig for settings intent
     */
    public void setConfig(PermissionConfig config){
        this.config = config;
    }

    public PermissionConfig getConfig(){
        return config;
    }

    /**
     * Returns the intent of the first config item whose permission ID matches. It returns null
     * when there is no config, the config has no items, or no item matches.
     */
    public Intent getPermissionIntent(int permissionId){
        if(config==null ||config.getItems() ==null)
            return null;
        List<FixPermissionItem> items = config.getItems();
        for(FixPermissionItem item:items){
            if(item.getPermissionId() == permissionId){
                return item.getIntentInfo().getIntent();
            }
        }
        return null;
    }
    /**
     * On API 9 and above this opens the system app-details screen for appPackage through a
     * package: URI. The other branch targets the settings activity and passes the package as an
     * extra.
     */
    public Intent getAppDetailsIntent(){
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", appPackage, null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", appPackage);
        }
        return intent;
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * Dismisses only the window from the latest showFloatWindow call, and does nothing if none was
     * ever created.
     */
    public void dismissFloatWindow(){
        if(floatWindow!=null){
            floatWindow.dismiss();
        }
    }

    public static String getTypeName(int id) {
        return (String) permissionTypeNames.get(id);
    }

    public void setSource(String source) {
        this.source = source;
    }
    public String getSource(){
        return this.source;
    }
}
