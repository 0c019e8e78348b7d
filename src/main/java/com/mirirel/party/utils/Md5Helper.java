/*
 * Computes MD5 digests of strings, byte arrays and whole files, returned as 32-character lowercase
 * hex through toHexString, or as the raw 16 bytes from encodeBinary. Null input gives null. When
 * the digest cannot be computed, both encode methods return "", while encodeBinary and
 * getFileMD5String return null.
 */
package com.mirirel.party.utils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Helper {


    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 加密字符串
     */
    public static String encode(String src) {
        if (src == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            String tmp = null;
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            md5.update(src.getBytes());
            tmp = toHexString(md5.digest());
            return tmp;
        } catch (Exception ex) {
            // do nothing
        }
        return "";
    }

    /**
     * 加密字符串
     */
    public static byte[] encodeBinary(String src) {
        if (src == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(src.getBytes());
            return md5.digest();
        } catch (Exception ex) {
            // do nothing
        }
        return null;
    }

    /**
     * 加密Byte数据
     */
    public static String encode(byte[] argSrc) {
        if (argSrc == null) {
            return null;
        }
        String tmp = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(argSrc);
            tmp = toHexString(md5.digest());

        } catch (Exception ex) {
            return "";
        }

        return tmp;

    }

    /**
     * 转成十六进制
     */
    private static String toHexString(byte b[]) {
        int l = b.length;
        StringBuilder sb = new StringBuilder(l * 2);
        // Masking with 0x0f after the shift removes the sign extension of Java's signed bytes; for
        // example, 0xAB (-85) shifts to -6, which masks to 10 and gives 'a', then 0xAB & 0x0F is
        // 11, giving 'b', so the output is "ab".
        for (int i = 0; i < l; i++) {
            // 高半字节
            sb.append(HEX_DIGITS[(b[i] >> 4) & 0x0f]);
            // 低半字节
            sb.append(HEX_DIGITS[b[i] & 0x0F]);
        }
        return sb.toString();
    }


    public static String getFileMD5String(File file) {
        String ret = null;
        byte[] digest = null;
        MappedByteBuffer byteBuffer = null;
        FileInputStream in = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            FileChannel channel = in.getChannel();
            // Memory-maps the whole file read-only, from offset 0 to its current length, and feeds
            // it to the digest in one update call instead of reading it in chunks.
            byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            messageDigest.update(byteBuffer);
            digest = messageDigest.digest();
            ret = toHexString(digest);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }
}
