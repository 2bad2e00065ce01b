/*
 * Holds endpoint constants for the app's servers. Full URLs sit next to paths that begin with "/"
 * and carry no host. Several full URLs come in pairs, where the name with a "test" prefix points
 * at the test host and the plain name at the production host.
 */
package com.quavafen.wallpaper.config;

public interface ApiUrls {

    String testHomeWebUrl = "http://test.portal.example/scenead_frontend_service/common?funid=16&appid=1&isTab=1&hideTitle=1";
    /**
     * Relative path with no host; it has to be joined to a base URL before any request is made.
     */
    String rewardListPath = "/callshow-account/api/redEnvelope/rewardList";
    String exchangePath = "/callshow-account/api/redEnvelope/exchange";
    String helpServiceUrl = "https://www.callshow.example/frontend_callshow_service/common?appid=1&funid=1&service=help_service";
    /**
     * Same query as helpServiceUrl, but on the video host over plain HTTP.
     */
    String helpServiceVideoUrl = "http://video.callshow.example/frontend_callshow_service/common?appid=1&funid=1&service=help_service";
    String testSignInUrl = "http://test.portal.example/scenead_core_service/thirdParty/signIn";
    String signInUrl = "http://portal.example/scenead_core_service/thirdParty/signIn";
    String sysConfPath = "/callshow-account/api/sys/conf";
    String testWelfareIndexGuideUrl = "http://test.portal.example/scenead_core_service/api/welfareCenter/indexGuide";
    String welfareIndexGuideUrl = "http://portal.example/scenead_core_service/api/welfareCenter/indexGuide";
    String homeFunctionPath = "/callshow-account/api/home/bzx/function";
    String homeRecommendPath = "/callshow-account/api/home/bzx/recommend";

    /**
     * Base URLs end without a slash, so appending a path that starts with "/" gives a single
     * separator.
     */
    String videoBaseUrl = "http://video.callshow.example";
    String mainBaseUrl = "https://www.callshow.example";

    String materialClassifyListPath = "/callshow-account/api/app/material/materialclassifylist";
    String materialClassifyInfoPath = "/callshow-account/api/app/material/materialclassifyInfo";
    String materialAudiosPath = "/callshow-account/api/app/material/audios";
    String userInfoPath = "/callshow-account/api/user/userInfo";
    String qiniuTokenPath = "/callshow-account/api/sys/qiniuToken";
    String feedbackPath = "/callshow-account/api/user/feedback";
    String setDeviceInfoPath = "/callshow-account/api/user/setDeviceInfo";
    String appUpdatePath = "/callshow-account/api/sys/app/update";
    String isAdvertShieldPath = "/callshow-account/api/sys/isAdvertShield";
    String wxBindingPath = "/callshow-account/api/user/wxBinding";
    String appTabListPath = "/callshow-account/api/app/tab/list";
    String bannerListPath = "/callshow-account/api/banner/list";
    String bannerFloatWindowPath = "/callshow-account/api/banner/fprbFloatWindow";
    String newThreeAwardPath = "/callshow-account/api/point/new_three_award";
    String uploadGtPath = "/callshow-account/api/user/uploadGt";
    String materialDetailPath = "/callshow-account/api/app/material/detail";
    String activePath = "/callshow-account/api/user/active";
    String permissionScriptPath = "/callshow-account/api/app/permission/script";
    String featureConfigPath = "/callshow-account/api/feature/config";
    String outSideWindowConfPath = "/callshow-account/api/feature/outSideWindowConf";
    String updatePushStatusPath = "/callshow-account/api/user/updatePushStatus";
    String logoutPath = "/callshow-account/api/user/logout";


    String friendRingUrl = "https://share.tone.example/friend/32b283e86aba774a";
    /**
     * Production counterpart of testHomeWebUrl, with the same query parameters.
     */
    String homeWebUrl = "http://portal.example/scenead_frontend_service/common?funid=16&appid=1&isTab=1&hideTitle=1";
}
