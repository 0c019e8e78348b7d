/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding, and carries the ciphertext
 * as uppercase hex. The string methods convert between UTF-8 text and bytes, call the byte
 * methods, and then convert between bytes and hex. Every key first passes through buildAesKey.
 * Failures are printed and come back as null rather than being thrown.
 */
package com.mirirel.party.ui.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    private final static String cipherTransformation = "AES/ECB/PKCS5Padding";
    private final static String defaultKey = "AES_KEY_PLACEHOLDER";

    /**
     * Forces any key string to exactly 32 characters: pads with '0' or truncates. For example,
     * "abc" becomes "abc" followed by 29 zeros, giving 32 UTF-8 bytes and an AES-256 key. A
     * 40-character key keeps only its first 32 characters. A null key is treated as empty, so it
     * becomes all '0' characters.
     */
    private static SecretKeySpec buildAesKey(String key) {
        if (key == null) {
            key = "";
        }

        StringBuffer sb = new StringBuffer(32);
        sb.append(key);

        while (sb.length() < 32) {
            sb.append("0");
        }
        if (sb.length() > 32) {
            sb.setLength(32);
        }
        byte[] bytes = null;
        try {
            bytes = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SecretKeySpec aesKey = new SecretKeySpec(bytes, "AES");
        return aesKey;
    }

    public static String encrypt(String plainText) {
        return encrypt(plainText, defaultKey);
    }

    /**
     * Returns null if the cipher cannot be created or initialised, or if encryption fails, because
     * the exception is only printed.
     */
    public static byte[] encrypt(byte[] clear, String key) {
        byte[] encrypted = null;
        try {
            SecretKeySpec aesKey = buildAesKey(key);
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            encrypted = cipher.doFinal(clear);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encrypted;
    }

    public static String encrypt(String plainText, String key) {
        byte[] encrypted = null;
        try {
            encrypted = plainText.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // PKCS5 pads to whole 16-byte blocks, so 5 bytes of text become 16 bytes of ciphertext,
        // which byte2hex turns into 32 hex characters.
        byte[] result = encrypt(encrypted, key);
        return byte2hex(result);
    }

    public static String decrypt(String encrypted) {
        return decrypt(encrypted, defaultKey);
    }

    /**
     * A wrong key or corrupted input usually fails the padding check in doFinal. That exception is
     * caught here, so the caller sees null.
     */
    public static byte[] decrypt(byte[] encrypted, String key) {
        byte[] decrypted = null;
        try {
            SecretKeySpec aesKey = buildAesKey(key);
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            decrypted = cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    public static String decrypt(String encrypted, String key) {
        byte[] clearBytes = null;
        try {
            // If the string holds non-hex characters, the parse fails and clearBytes stays null.
            // The byte decrypt then fails on that null input and returns null.
            clearBytes = hexToBytes(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] clear = decrypt(clearBytes, key);

        if (clear == null) {
            return null;
        }

        String plain = null;
        try {
            plain = new String(clear, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return plain;
    }

    public static String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 2);
        String temp;
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps a negative byte to 0..255. Byte -1 gives "ff", and byte 10
            // gives "a", which the next check pads to "0a".
            temp = Integer.toHexString((b[i]) & 0xFF);
            if (temp.length() == 1) {
                sb.append("0");
            }
            sb.append(temp);
        }
        return sb.toString().toUpperCase();
    }

    private static byte[] hexToBytes(String hexString) {
        // Null input, or input shorter than one hex pair, yields an empty array instead of an
        // error.
        if (hexString == null || hexString.length() < 2) {
            return new byte[0];
        }
        hexString = hexString.toLowerCase();
        // The length is halved with integer division, so a trailing odd character is ignored.
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {
            byteArray[i] = (byte) (Integer.parseInt(hexString.substring(k, k + 2), 16) & 0xff);
            k += 2;
        }
        return byteArray;
    }
}
