/*
 * Compile-time settings for the app: keys and ids handed to third-party SDKs, build and version
 * values, and mode flags. In the code shown here, DefaultInitializer reads UMENG_APP_KEY and
 * BUGLY_APP_ID, SdkInitializer reads the version, WeChat and ad ids, and StepGiftApplication reads
 * BUILD_NUMBER.
 */
package com.quavafen.weather;

/**
 * 通用常量
 *
 **/
public final class AppConstants {

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

public static final String UNUSED_C = "";
public static final String UNUSED_D = "";
public static final boolean IS_DEBUG = false;
/**
 * Matches the id embedded in every PushPermissions string, not the Java package
 * com.quavafen.weather.
 */
public static final String PACKAGE_NAME = "com.quavafen.weatherstar";
public static final String BUILD_TYPE = "release";
public static final String FLAVOR = "weatherstar";
public static final int VERSION_CODE = 117;
public static final String VERSION_NAME = "1.1.7";
public static final boolean IS_TEST_MODE = false;

public static final String API_SECRET = "YOUR_API_SECRET";
public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
public static final String SDK_APP_UUID = "YOUR_SDK_APP_UUID";
public static final String AD_APP_ID = "YOUR_AD_APP_ID";
public static final String UNUSED_M = "";
public static final String UNUSED_N = "";
public static final String AD_SLOT_ID = "YOUR_AD_SLOT_ID";
public static final String UNUSED_P = "";
public static final String UNUSED_Q = "";
public static final String UNUSED_R = "";
public static final String UNUSED_S = "";
public static final String SDK_PRODUCT_ID = "YOUR_SDK_PRODUCT_ID";
public static final String UNUSED_U = "";
public static final String UNUSED_V = "";
public static final String UNUSED_W = "";
public static final String UNUSED_X = "";
public static final String AD_PRODUCT_ID = "YOUR_AD_PRODUCT_ID";
public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
/**
 * A boxed Integer; StepGiftApplication unboxes it with intValue() for AppConfig.setSampleLimit.
 */
public static final Integer BUILD_NUMBER = 1330000;
}
