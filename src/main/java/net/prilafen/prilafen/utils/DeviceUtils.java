/*
 * Static helpers that read device facts: default locale language, available locales, OS release,
 * model, brand, the telephony device ID and a hashed identifier. The hashed identifier joins the
 * Android ID with the build serial and turns it into a lowercase MD5 hex string.
 */
package net.prilafen.prilafen.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 设备信息工具类
 */
public class DeviceUtils {
    /**
     * 获取系统默认语言
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取可用的语言包列表
     */
    public static Locale[] getLocales() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 设备品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备的imei
     */
    public static String getDeviceId(@NonNull Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Only reached when the telephony service exists; the returned ID comes straight from
            // the manager.
            return tm.getDeviceId();
        }
        // With no telephony service the caller gets null, so callers must check it.
        return null;
    }

    /**
     * 由ANDROID_ID与序列号拼接后取MD5，作为设备唯一标识
     */
    public static String getDeviceUniqueId(Context ctx) {

        final String androidId = Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID);

        final String serial = Build.SERIAL;

        // Java string concatenation turns a null Android ID into the text "null", so hashing still
        // runs on null input.
        String m_szDevIDShort = androidId + serial;
        try {
            m_szDevIDShort = md5(m_szDevIDShort);
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the unhashed concatenation is returned instead of a hex
            // digest.
            e.printStackTrace();
        }
        return m_szDevIDShort;
    }
    private static String md5(String string) throws NoSuchAlgorithmException {
        // getBytes() uses the platform default charset, so the same text hashes the same way on a
        // given platform.
        byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF stops sign extension: byte -1 would give "ffffffff", but masked it
            // gives 255, which is "ff".
            String h = Integer.toHexString(0xFF & hash[i]);
            // Pads single-digit values, so byte 0x0A gives "0a" and a 16-byte digest always yields
            // 32 hex characters.
            if (h.length() < 2)
                hex.append(0);
            hex.append(h);
        }
        return hex.toString();
    }

}
