package com.quavafen.wallpaper.utils;

import android.text.TextUtils;

import com.annimon.stream.function.Consumer;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.qiniu.android.storage.UploadManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.utils.UrlResolver;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestUtil {


    public enum Method {
        GET, POST
    }

    interface StringCallback {
        void onResult(String value);
    }

    private static String userIp;
    private static long lastIpFetchTime;

    static {
        initHttpClient();
        initUploadManager();
    }

    private static void refreshIpAddress() {
        long currentTimeMillis = System.currentTimeMillis();

        if (Math.abs(currentTimeMillis - lastIpFetchTime) > TimeUnit.MINUTES.toMillis(5)) {
            NetworkUtils.getIPAddressAsync(true, RequestUtil::setIpAddress);

            lastIpFetchTime = currentTimeMillis;
        }
    }

    @SensorsDataInstrumented
    private static void setIpAddress(String ipAddress) {
        userIp = ipAddress;
        SensorsDataAutoTrackHelper.trackTabHost(ipAddress);
    }

    public static String getIpAddress() {
        if (TextUtils.isEmpty(userIp)) {
            refreshIpAddress();
        }

        return userIp;
    }

    private static void initUploadManager() {
        uploadManager = new UploadManager();
    }


    private static OkHttpClient httpClient;

    /**
     * 初始化okhttp 用于下载
     */
    private static void initHttpClient() {
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(RequestUtil::proceedRequest)
                .addInterceptor(new LoggingInterceptor.Builder()
                        .tag("CallShow_HttpLog")
                        .loggable(false)
                        .setLevel(Level.BASIC)
                        .log(4)
                        .build())
                .connectTimeout(10L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 拦截器，原样转发请求
     */
    private static Response proceedRequest(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        request = request.newBuilder()
                .build();

        return chain.proceed(request);
    }

    private static UploadManager uploadManager;

    public static void downloadFile(String url, Consumer<File> callback) {
        String localFilePath = UrlResolver.getLocalFileUri(url);
        if (!TextUtils.isEmpty(localFilePath)) {
            File targetFile = new File(ThemeSettingManager.themeVideoWithAudioPath());
            if (targetFile.exists()) {
                targetFile.delete();
            }
            if (FileUtils.copy(new File(URI.create(localFilePath)), targetFile)) {
                callback.accept(targetFile);
                return;
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.accept(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200 && response.body() != null) {
                    File file = new File(ThemeSettingManager.themeVideoWithAudioPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    if (FileUtils2.writeStreamToFile(file, response.body().byteStream())) {
                        callback.accept(file);
                    } else {
                        callback.accept(null);
                    }
                } else {
                    response.close();
                    callback.accept(null);
                }
            }
        });
    }

    public static void downloadFileWithProgress(String url, String savePath, Consumer<File> callback, FileUtils2.ProgressListener listener) {
        if (url == null || savePath == null) {
            if (callback != null) {
                callback.accept(null);
            }
            return;
        }
        
        String localFilePath = UrlResolver.getLocalFileUri(url);
        if (!TextUtils.isEmpty(localFilePath)) {
            File targetFile = new File(savePath);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            File sourceFile = new File(URI.create(localFilePath));
            if (FileUtils2.copyFileWithProgress(sourceFile, targetFile, sourceFile.length(), listener)) {
                callback.accept(targetFile);
                return;
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.accept(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200 && response.body() != null) {
                    File file = new File(savePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (FileUtils2.writeStreamToFileWithProgress(file, 
                            response.body().byteStream(), 
                            response.body().contentLength(), 
                            listener)) {
                        callback.accept(file);
                    } else {
                        callback.accept(null);
                    }
                } else {
                    response.close();
                    callback.accept(null);
                }
            }
        });
    }

    public static void download(String url, String savePath, Consumer<File> callback) {
        String localFilePath = UrlResolver.getLocalFileUri(url);
        if (!TextUtils.isEmpty(localFilePath)) {
            File targetFile = new File(savePath);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            if (FileUtils.copy(new File(URI.create(localFilePath)), targetFile)) {
                callback.accept(targetFile);
                return;
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.accept(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200 && response.body() != null) {
                    File file = new File(savePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (FileUtils2.writeStreamToFile(file, response.body().byteStream())) {
                        callback.accept(file);
                    } else {
                        callback.accept(null);
                    }
                } else {
                    response.close();
                    callback.accept(null);
                }
            }
        });
    }

    /**
     * 安全地下载文件到指定路径
     * 
     * @param url 下载URL
     * @param savePath 保存路径
     * @param callback 下载完成回调
     */
    public static void downloadFileSafe(String url, String savePath, Consumer<File> callback) {
        if (url == null || savePath == null) {
            if (callback != null) {
                callback.accept(null);
            }
            return;
        }
        
        String localFilePath = UrlResolver.getLocalFileUri(url);
        if (!TextUtils.isEmpty(localFilePath)) {
            File targetFile = new File(savePath);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            File sourceFile = new File(URI.create(localFilePath));
            if (FileUtils2.copyFileWithProgress(sourceFile, targetFile, sourceFile.length(), null)) {
                callback.accept(targetFile);
                return;
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.accept(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    File file = new File(savePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (FileUtils2.writeStreamToFile(file, response.body().byteStream())) {
                        if (callback != null) {
                            callback.accept(file);
                        }
                    } else {
                        if (callback != null) {
                            callback.accept(null);
                        }
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.accept(null);
                    }
                }
            }
        });
    }

    /**
     * 安全地下载文件到指定路径，带进度回调
     * 
     * @param url 下载URL
     * @param savePath 保存路径
     * @param callback 下载完成回调
     * @param progressListener 进度监听器
     */
    public static void downloadFileSafeWithProgress(String url, String savePath, 
                                            Consumer<File> callback, 
                                            FileUtils2.ProgressListener progressListener) {
        if (url == null || savePath == null) {
            if (callback != null) {
                callback.accept(null);
            }
            return;
        }
        
        String localFilePath = UrlResolver.getLocalFileUri(url);
        if (!TextUtils.isEmpty(localFilePath)) {
            File targetFile = new File(savePath);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            File sourceFile = new File(URI.create(localFilePath));
            if (FileUtils2.copyFileWithProgress(sourceFile, targetFile, sourceFile.length(), progressListener)) {
                callback.accept(targetFile);
                return;
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.accept(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    File file = new File(savePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (FileUtils2.writeStreamToFileWithProgress(file, 
                            response.body().byteStream(), 
                            response.body().contentLength(), 
                            progressListener)) {
                        if (callback != null) {
                            callback.accept(file);
                        }
                    } else {
                        if (callback != null) {
                            callback.accept(null);
                        }
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.accept(null);
                    }
                }
            }
        });
    }

    /**
     * 下载文件并保存到指定路径
     */
    public static void downloadFileOverHttp(String url, String savePath, Consumer<File> callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.accept(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    File file = new File(savePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (FileUtils2.writeStreamToFile(file, response.body().byteStream())) {
                        if (callback != null) {
                            callback.accept(file);
                        }
                    } else {
                        if (callback != null) {
                            callback.accept(null);
                        }
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.accept(null);
                    }
                }
            }
        });
    }

}
