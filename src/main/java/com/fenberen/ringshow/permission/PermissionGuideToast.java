/*
 * Shows a bottom tip with this app's name and icon, built on one static Toast that is created on
 * the first call and reused. The first call inflates the guide layout, fills in the tip, label and
 * icon, and places it 50dp above the bottom with long duration. Later calls only replace the tip
 * text and show the same Toast again.
 */
package com.fenberen.ringshow.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.Utils;
import com.test.rommatch.R;

/**
 * 设置引导界面底部Toast提示
 */
public class PermissionGuideToast {
    /**
     * Shared across all calls; only the tip text changes after the first build.
     */
    private static Toast toast;

    public static void showTip(String tips){
        if(toast == null){
            View view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.activity_permission_guide, null);

            // A failed lookup gives null: a null label shows as empty text and a null icon leaves
            // the image empty.
            String appName = getAppLabel(Utils.getApp(), AppUtils.getAppPackageName());
            Drawable appImageIcon = getAppIcon(Utils.getApp(), AppUtils.getAppPackageName());

            TextView tipsTextView = view.findViewById(R.id.tips_tv1);
            TextView permissionName = view.findViewById(R.id.tips_tv2);
            TextView applicationName = view.findViewById(R.id.app_name_tv);
            ImageView applicationIcon = view.findViewById(R.id.app_icon_iv);

            tipsTextView.setText(tips);
            // The second tip line is always cleared; only the first one carries the text.
            permissionName.setText("");
            applicationName.setText(appName);
            applicationIcon.setImageDrawable(appImageIcon);

            toast = new Toast(Utils.getApp());
            WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
            toast.setGravity(Gravity.BOTTOM, 0, ConvertUtils.dp2px(50));
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }else{
            // Reuses the first inflated view, so the label and icon set then are kept.
            TextView tipsTextView = toast.getView().findViewById(R.id.tips_tv1);
            tipsTextView.setText(tips);
            toast.show();
        }
    }

    /**
     * 获取应用程序图标
     */
    private static Drawable getAppIcon(Context context, String packageName) {
        // Null input or a failed lookup, such as an unknown package, returns null instead of
        // throwing.
        if (null == context || null == packageName) {
            return null;
        }
        Drawable appIcon = null;
        try {
            PackageManager pm = context.getPackageManager();
            appIcon = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    /**
     * 获取应用名称
     */
    private static String getAppLabel(Context context, String packageName) {
        if (null == context || null == packageName) {
            return null;
        }
        String appName = null;
        try {
            PackageManager pm = context.getPackageManager();
            // getApplicationLabel returns a CharSequence that is cast to String; lookup failures
            // are printed and give null.
            appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }
}
