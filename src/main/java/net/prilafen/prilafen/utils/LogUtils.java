package net.prilafen.prilafen.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {

    private static final String TAG = "PrilaFen";

    public static void log(String message) {
        // Log.d refuses a null message.
        Log.d(TAG, String.valueOf(message));
    }
}
