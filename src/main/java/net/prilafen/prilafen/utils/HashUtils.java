package net.prilafen.prilafen.utils;

import okio.ByteString;

/**
 * 签名摘要：the hex digest that signs the account requests (register, reset password).
 */
public class HashUtils {

    /**
     * SHA-256 of the UTF-8 bytes, as 64 lower-case hex digits.
     */
    public static String hash(String string) {
        return ByteString.encodeUtf8(string).sha256().hex();
    }
}
