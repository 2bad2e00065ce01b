package com.quavafen.stepaward.business.constants;

/**
 * 协议页面相对路径，由 AgreementLoader 拼上服务器地址
 */
public class WebUrls {
    public static final String USER_AGREEMENT = "agreement/user_agreement.html";
    public static final String PRIVACY_POLICY = "agreement/privacy_policy.html";
    public static final String WITHDRAW_RULE = "agreement/withdraw_rule.html";
}
