package com.quavafen.weather;

/**
 * 推送权限清单
 */
public final class PushPermissions {
    /**
     * Every name contains the id "com.quavafen.weatherstar", so a package rename has to update
     * each string here.
     */
    public static final class Permissions {
        /** 小米推送权限 */
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.quavafen.weatherstar.permission.MIPUSH_RECEIVE";

        /** KW SDK 广播权限 */
        public static final String KW_SDK_BROADCAST_PERMISSION = "com.quavafen.weatherstar.permission.KW_SDK_BROADCAST";

        /** 推送消息权限 */
        public static final String PUSH_MESSAGE_PERMISSION = "com.quavafen.weatherstar.push.permission.MESSAGE";

        /** C2D 消息权限 */
        public static final String C2D_MESSAGE_PERMISSION = "com.quavafen.weatherstar.permission.C2D_MESSAGE";


        /** GetuiService权限 */
        public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.quavafen.weatherstar";
    }
}
