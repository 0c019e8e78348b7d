package com.mirirel.party.ui.utils;

import java.security.MessageDigest;

/**
 * Digest of passwords: SHA-256 of the UTF-8 text, as 64 lowercase hex characters. Only this digest
 * is sent to the server.
 */
public class ShaUtils {

    public static String shaEncrypt(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // SHA-256 and UTF-8 are always present.
            throw new RuntimeException(e);
        }
    }
}
