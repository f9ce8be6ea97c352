/*
 * Decrypts Base64 text from the update server using AES in CBC mode with PKCS5 padding and the key
 * and IV below, and returns the plaintext decoded as UTF-8.
 */
package com.teltavan.futuresapp.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 更新服务器的更新信息用AES/CBC加密后以Base64传输，密钥与更新服务器共用
 */
public class SecretKeyForUpdateUtil {
    private static final byte[] KEY = "FQTUpdateInfoKey".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "FQTUpdateInfoIV0".getBytes(StandardCharsets.US_ASCII);

    public static String decrypt(String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        // trim drops surrounding whitespace such as a trailing newline. A wrong key, corrupt data
        // or bad padding makes doFinal throw, and that exception reaches the caller.
        byte[] plain = cipher.doFinal(Base64.decode(cipherText.trim(), Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
