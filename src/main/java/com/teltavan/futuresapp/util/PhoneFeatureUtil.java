/*
 * Asks the forward server for the device's public address over plain HTTP and returns the response
 * body as trimmed text. The public method turns any I/O failure into null. The private method does
 * the blocking request with five-second connect and read limits.
 */
package com.teltavan.futuresapp.util;

import com.teltavan.futuresapp.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 手机相关信息
 */
public class PhoneFeatureUtil {
    private static final int TIMEOUT_MILLIS = 5 * 1000;

    /**
     * 同步获取公网地址：转发服务器返回它看到的本机地址，取不到时为null。不能在主线程调用
     */
    public static String getPublicIp() {
        try {
            return fetchPublicIp();
        } catch (IOException e) {
            return null;
        }
    }

    private static String fetchPublicIp() throws IOException {
        URL url = new URL("http://" + BuildConfig.FORWARD_SERVER_IP + ":10086/futures-trade/publicip/getpublicip");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            // Reads until the end of the stream, where read returns -1, so the body can be any
            // length.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } finally {
            // Runs even when getInputStream throws, for example on an HTTP error status, so the
            // connection is released on every path.
            connection.disconnect();
        }
    }
}
