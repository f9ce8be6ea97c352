/*
 * Converts between text and GZIP data: compressGZIP gzips a string's bytes and Base64-encodes the
 * result, decompressGZIP reverses both steps, and decompressGZIPWithBytes inflates raw GZIP bytes
 * with no Base64 step. The string paths use String.getBytes and ByteArrayOutputStream.toString,
 * which both take the platform default charset, so a round trip on one device gives back the same
 * text. The methods keep no state and share only the buffer-size constant.
 */
package com.teltavan.futuresapp.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩工具类
 */
public class CompressUtil {
    /**
     * A 1 MiB (1,048,576-byte) read buffer, allocated anew on every decompression call.
     */
    private static final int GZIP_BUFFER_SIZE = 1024 * 1024;
    private static final Logger LOGGER = Logger.getLogger("CompressUtil");


    /**
     * GZIP 压缩，结果为 Base64 字符串
     */
    public static String compressGZIP(String strSrc) throws IOException {
        // Null and empty input are returned unchanged, so "" comes back as "". decompressGZIP does
        // not accept that value: it decodes to zero bytes, and reading the GZIP header then fails
        // with an IOException.
        if (strSrc != null && !strSrc.isEmpty()) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // GZIP 流须先关闭，数据才完整写入
            try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream)) {
                gzipOutputStream.write(strSrc.getBytes());
            }
            // The buffer is read here, outside the try, so it already holds the GZIP trailer that
            // close wrote.
            return Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray());
        } else {
            return strSrc;
        }
    }

    /**
     * GZIP 解压缩
     *
     * @param strSrc 源数据（Base64 编码）
     */
    public static String decompressGZIP(String strSrc) throws IOException {
        if (strSrc == null) {
            return null;
        } else {
            String str = null;

            ByteArrayInputStream byteArrayInputStream = null;
            GZIPInputStream gzipInputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            try {
                // Malformed Base64 throws IllegalArgumentException, which is not an IOException;
                // it passes through the finally block to the caller.
                byte[] bytes = Base64.getDecoder().decode(strSrc);
                byteArrayInputStream = new ByteArrayInputStream(bytes);
                gzipInputStream = new GZIPInputStream(byteArrayInputStream);
                byte[] buffer = new byte[GZIP_BUFFER_SIZE];

                int n;
                while ((n = gzipInputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, n);
                }

                str = byteArrayOutputStream.toString();
            } finally {
                // Close errors are swallowed, so a failed close never replaces the result or an
                // exception already leaving the try.
                if (gzipInputStream != null) {
                    try {
                        gzipInputStream.close();
                    } catch (IOException ignored) {
                    }
                }

                if (byteArrayInputStream != null) {
                    try {
                        byteArrayInputStream.close();
                    } catch (IOException ignored) {
                    }
                }

                try {
                    byteArrayOutputStream.close();
                } catch (IOException ignored) {
                }

            }

            return str;
        }
    }

    /**
     * The input must be a non-null array holding a complete GZIP stream; a missing or truncated
     * header surfaces as an IOException from the GZIPInputStream constructor.
     */
    public static byte[] decompressGZIPWithBytes(byte[] bytes) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;

        int n;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[GZIP_BUFFER_SIZE];

            // The loop stops at the first read that returns no bytes, which is -1 at end of
            // stream.
            while ((n = gzipInputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, n);
            }

            return byteArrayOutputStream.toByteArray();
        } finally {
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (IOException ignored) {
                }
            }

            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException ignored) {
                }
            }

            try {
                byteArrayOutputStream.close();
            } catch (IOException ignored) {
            }

        }
    }


}
