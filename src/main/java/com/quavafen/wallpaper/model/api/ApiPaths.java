/*
 * Relative endpoint paths for the service. AdRuleApi and WallpaperApi each pass one to
 * AgreementLoader.buildUrl, so none of them carries a host or a leading slash.
 */
package com.quavafen.wallpaper.model.api;

public interface ApiPaths {

    String TAB_LIST_PATH = "currency-service-api/api/wallpaper/tab/list";


    // 模板列表
    String TEMPLATE_LIST_PATH = "currency-service-api/api/wallpaper/template/list";

    String PERMISSION_SCRIPT_PATH = "currency-service-api/api/app/permission/script";

    String TEMPLATE_USE_PATH = "currency-service-api/api/wallpaper/template/use";

    // 广告频率
    String AD_RULE_PATH = "currency-service-api/api/wallpaper/ad/simple/rule";

}
