package com.quavafen.stepaward.business.constants;

/**
 * Values the app sets at start and reads at run time.
 */
public class AppConfig {

    /**
     * Host put in front of every relative server path (BaseApi, AgreementLoader). Read on each
     * request, so a change applies to the next one; it ends with "/".
     */
    public static String serverHost = "http://portal.example/";

    public static void setServerHost(String serverHost) {
        AppConfig.serverHost = serverHost;
    }
}
