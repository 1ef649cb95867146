/*
 * Static helpers that parse strings into numbers with fallback values and format byte counts,
 * millisecond durations and dp sizes for display.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;

public class FormatUtils {

    public static final int INVALID_VALUE = -1;

    /**
     * @param string 想要转化的字符串
     * @return 如果无法转化则返回默认值
     */


    public static int parseInt(String string) {

        // Non-numeric or null input falls back to -1, which cannot be told apart from a parsed
        // "-1".
        int value = INVALID_VALUE;

        try {
            value = Integer.parseInt(string);
        } catch (NumberFormatException e) {

        }

        return value;

    }

    public static long parseLong(String string) {

        // On failure this returns 0, not INVALID_VALUE as parseInt does.
        long value = 0;

        try {

            value = Long.parseLong(string);

        } catch (NumberFormatException e) {

        }

        return value;
    }

    public static String formatSize(long size) {
        // Converts bytes to megabytes with two decimals in the default locale; for example,
        // 1572864 gives "1.50".
        return String.format("%.2f", size / 1024.0 / 1024);
    }

    public static String formatDuration(int duration) {

        // Converts milliseconds to zero-padded HH:MM:SS: 3725000 ms is 3725 s, which gives 1 h, 2
        // min and 5 s, so "01:02:05". Hours of 100 or more print with all their digits.
        int allSecond = duration / 1000;
        int hours = allSecond / 3600;
        int minutes = (allSecond - hours * 3600) / 60;
        int second = allSecond - hours * 3600 - minutes * 60;

        String s = "";
        if (hours < 10) {
            s = s + "0" + hours + ":";
        } else {
            s = s + hours + ":";
        }
        if (minutes < 10) {
            s = s + "0" + minutes + ":";
        } else {
            s = s + minutes + ":";
        }
        if (second < 10) {
            s = s + "0" + second;
        } else {
            s = s + second;
        }

        return s;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

}
