package com.transsion.tudc.core.request.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex text.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    /**
     * MD5 of the UTF-8 bytes of text.
     */
    public static String md5Hex(String text) {
        return toHex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * MD5 of the file's content, or null when the file cannot be read.
     */
    public static String md5File(String path) {
        MessageDigest md = md5();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                md.update(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return toHex(md.digest());
    }

    /**
     * Lowercase hex text of bytes.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
