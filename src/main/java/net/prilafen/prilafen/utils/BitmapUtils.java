package net.prilafen.prilafen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码
 */
public class BitmapUtils {

    /**
     * Decodes an encoded image (PNG, JPEG, …); null options decode at full size. Returns null for
     * null, empty or undecodable data.
     */
    public static Bitmap decodeBytes(byte[] data, BitmapFactory.Options opts) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }
}
