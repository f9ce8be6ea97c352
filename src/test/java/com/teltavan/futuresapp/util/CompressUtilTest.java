package com.teltavan.futuresapp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class CompressUtilTest {

    @Test
    public void gzipBase64RoundTripKeepsChineseText() throws Exception {
        String text = "{\"instrument\":\"螺纹钢rb2405\",\"price\":3650.0}";
        String compressed = CompressUtil.compressGZIP(text);
        assertEquals(-1, compressed.indexOf('\n'));
        assertEquals(text, CompressUtil.decompressGZIP(compressed));
    }

    @Test
    public void rawGzipBytesDecompress() throws Exception {
        byte[] apk = "PK\u0003\u0004 apk bytes".getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(apk);
        }
        assertArrayEquals(apk, CompressUtil.decompressGZIPWithBytes(out.toByteArray()));
    }
}
