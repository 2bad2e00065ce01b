/*
 * ARouter service interface exposing start and stop for an APK download.
 */
package com.quavafen.stepaward.business.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ApkDownloadProvider extends IProvider {

    void start();

    void stop();
}
