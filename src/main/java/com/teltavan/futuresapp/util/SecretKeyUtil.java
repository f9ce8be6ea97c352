package com.teltavan.futuresapp.util;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本机加密解密用的密钥：第一次使用时生成，保存在APP的私有存储中
 */
public class SecretKeyUtil {
    private static final String KEY_FILE_NAME = "fqt_secret.key";
    private static final String KEY_ALGORITHM = "AES";
    private static final int KEY_LENGTH = 16;

    private static SecretKey secretKey;

    /**
     * 返回APP的密钥，不存在时生成并保存；无法读取或保存时返回null
     */
    public static synchronized SecretKey loadKey() {
        if (secretKey != null) {
            return secretKey;
        }
        try {
            File keyFile = new File(Utils.getApp().getFilesDir(), KEY_FILE_NAME);
            if (keyFile.length() == KEY_LENGTH) {
                byte[] keyBytes = new byte[KEY_LENGTH];
                try (InputStream is = new FileInputStream(keyFile)) {
                    if (is.read(keyBytes) != KEY_LENGTH) {
                        return null;
                    }
                }
                secretKey = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
            } else {
                KeyGenerator generator = KeyGenerator.getInstance(KEY_ALGORITHM);
                generator.init(KEY_LENGTH * 8);
                SecretKey newKey = generator.generateKey();
                try (OutputStream os = new FileOutputStream(keyFile)) {
                    os.write(newKey.getEncoded());
                }
                secretKey = newKey;
            }
            return secretKey;
        } catch (Exception e) {
            return null;
        }
    }
}
