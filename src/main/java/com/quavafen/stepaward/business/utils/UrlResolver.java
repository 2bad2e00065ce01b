package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quavafen.stepaward.base.utils.ContextUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 视频地址解析：已缓存到本地的地址换成本地文件 Uri
 */
public class UrlResolver {

    private static final String CACHE_DIR = "video_cache";

    /**
     * url 对应的本地缓存文件（不一定存在）
     */
    private static File getCacheFile(String url) {
        Context context = ContextUtils.getContext();
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        return new File(dir, md5(url));
    }

    /**
     * 已缓存时返回 file:// Uri，否则返回 null
     */
    public static String getLocalFileUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = getCacheFile(url);
        return file.exists() ? Uri.fromFile(file).toString() : null;
    }

    /**
     * 已缓存时返回本地 Uri，否则原样返回网络地址
     */
    public static String resolve(String url) {
        String local = getLocalFileUri(url);
        return local != null ? local : url;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
