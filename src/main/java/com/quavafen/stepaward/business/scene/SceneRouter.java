package com.quavafen.stepaward.business.scene;

import android.content.Context;

import com.quavafen.stepaward.business.net.AgreementLoader;
import com.xmiles.sceneadsdk.core.AdHelper;

/**
 * 打开场景 SDK 的页面：相对路径拼上服务器地址后交给 SDK
 */
public class SceneRouter {

    public static void openUrl(Context context, String url) {
        AdHelper.launch(context, AgreementLoader.buildUrl(url));
    }
}
