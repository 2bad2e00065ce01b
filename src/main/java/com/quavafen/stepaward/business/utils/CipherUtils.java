package com.quavafen.stepaward.business.utils;

import android.util.Base64;

import com.quavafen.weather.AppConstants;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上报数据加密：AES/ECB/PKCS5Padding，密钥为 API_SECRET 的 MD5，结果 Base64
 */
public class CipherUtils {

    private static final CipherUtils INSTANCE = new CipherUtils();

    private final SecretKeySpec key;

    private CipherUtils() {
        SecretKeySpec spec = null;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(AppConstants.API_SECRET.getBytes("UTF-8"));
            spec = new SecretKeySpec(md5, "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        key = spec;
    }

    public static CipherUtils getInstance() {
        return INSTANCE;
    }

    public String encrypt(String plain, String charset) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(charset)), Base64.NO_WRAP);
    }

}
