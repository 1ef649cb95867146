package net.prilafen.prilafen.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名摘要：the hex digest that signs the account requests (register, reset password).
 */
public class HashUtils {

    /**
     * SHA-256 of the UTF-8 bytes, as 64 lower-case hex digits.
     */
    public static String hash(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                String h = Integer.toHexString(0xFF & hash[i]);
                // Each byte is padded to two digits, e.g. 0x0a gives "0a".
                if (h.length() < 2)
                    hex.append(0);
                hex.append(h);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both are guaranteed on every Java platform.
            throw new IllegalStateException(e);
        }
    }
}
