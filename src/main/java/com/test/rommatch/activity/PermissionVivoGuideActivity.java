package com.test.rommatch.activity;

/**
 * The guide on vivo phones, whose permission pages sit in i管家.
 */
public class PermissionVivoGuideActivity extends PermissionGuideActivity {

    @Override
    protected String getTip(int permissionId) {
        return "在i管家的权限管理中找到【" + RomPermissionManager.getAppName() + "】，开启【"
                + RomPermissionManager.getTypeName(permissionId) + "】";
    }
}
