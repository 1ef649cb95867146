package net.prilafen.prilafen.ui.audio.utils;

import android.util.Log;

/**
 * Log helper of the audio code. Tags carry a common prefix and are cut to the 23 characters that
 * android.util.Log accepts; the message parts are joined without separators. A Throwable as the
 * last part is logged with its stack trace.
 */
public class LogHelper {

    private static final String LOG_PREFIX = "prilafen_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String str = cls.getSimpleName();
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }
        return LOG_PREFIX + str;
    }

    public static void log(String tag, Object... messages) {
        print(tag, Log.DEBUG, messages);
    }

    public static void logWarning(String tag, Object... messages) {
        print(tag, Log.WARN, messages);
    }

    public static void logError(String tag, Object... messages) {
        print(tag, Log.ERROR, messages);
    }

    private static void print(String tag, int level, Object... messages) {
        Throwable t = null;
        int count = messages.length;
        if (count > 0 && messages[count - 1] instanceof Throwable) {
            t = (Throwable) messages[count - 1];
            count--;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(messages[i]);
        }
        if (t != null) {
            sb.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(level, tag, sb.toString());
    }
}
