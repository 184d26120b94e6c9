/*
 * Signs text as the lowercase hex MD5 of its UTF-8 bytes with SdkConstant.HS_APPKEY appended. Each
 * of the 16 digest bytes becomes two hex digits, so every result is 32 characters. A missing MD5
 * algorithm becomes an IllegalStateException.
 */
package com.game.sdk.util;

import com.game.sdk.SdkConstant;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    /** The hex MD5 of the text followed by the app key. */
    public static String sign(String text) {
        return md5(text + SdkConstant.HS_APPKEY);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
