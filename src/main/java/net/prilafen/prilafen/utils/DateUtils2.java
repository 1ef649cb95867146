/*
 * Turns epoch timestamps, second counts and date-time strings into display text: relative labels,
 * slash or Chinese-style dates, weekday tags and countdown clocks. It also parses such values back
 * into milliseconds or seconds. ISO-8601 strings are parsed with Joda-Time's
 * ISODateTimeFormat.dateTimeParser, while epoch values use a new SimpleDateFormat built in each
 * call, so no formatter is shared. Every method that checks its input with TextUtils.isEmpty
 * returns a neutral value ("", 0, false, today's date or "1小时") for empty input. Relative results
 * depend on System.currentTimeMillis at the moment of the call.
 */
package net.prilafen.prilafen.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils2 {
    /**
     * Millisecond lengths for the elapsed-time arithmetic below. A day is a fixed 24 hours, so
     * daylight-saving shifts are not taken into account.
     */
    private static final long MILLIS_PER_DAY = 86400000L;
    private static final long MILLIS_PER_HOUR = 3600000L;
    private static final long MILLIS_PER_MINUTE = 60000L;

    /**
     * 格式化显示为刚刚、分钟前、小时前、昨天、时间
     */
    public static String formatTimeAgo(long timeStamp) {
        // A positive value means timeStamp lies in the past; a future stamp gives a negative value
        // and drops to the date branch.
        long timeAgo = System.currentTimeMillis() - timeStamp;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String timeDisplay = "";
        // Buckets are checked in order: under 1 second, then seconds, minutes and hours up to 24,
        // then "昨天" up to 2 days, and otherwise the yyyy/MM/dd date. For example, 90,000 ms is 90
        // s, which is not under 60, and 90,000 / 60,000 = 1 gives "1分钟前". Thirty hours is 30 ≥ 24,
        // and 30/24 = 1 gives "昨天".
        if (timeAgo > 0 && timeAgo < 1000) {
            timeDisplay = "刚刚";
        } else if (timeAgo > 1000 && timeAgo < 2 * MILLIS_PER_DAY) {
            if (timeAgo / 1000 < 60) {
                timeDisplay =  timeAgo / 1000 + "秒前";
            } else if (timeAgo / MILLIS_PER_MINUTE < 60) {
                timeDisplay = timeAgo / MILLIS_PER_MINUTE + "分钟前";
            } else if (timeAgo / MILLIS_PER_HOUR < 24) {
                timeDisplay = timeAgo / MILLIS_PER_HOUR + "小时前";
            } else if (timeAgo / MILLIS_PER_DAY <= 1) {
                timeDisplay = "昨天" ;
            }
        } else {
            //显示日期
            timeDisplay = simpleDateFormat.format(new Date(timeStamp));
        }
        return timeDisplay;
    }

    /**
     * 格式化显示为刚刚、分钟前、小时前、昨天、时间
     */
    public static String formatTimeAgo(String dateTime) {
        // Joda parses ISO-8601 text such as "2016-11-16T08:30:00+08:00" to epoch milliseconds, and
        // the long overload then picks the label; unparseable text throws
        // IllegalArgumentException.
        return TextUtils.isEmpty(dateTime) ? "" : formatTimeAgo(org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(dateTime).getMillis());
    }

    /**
     * 将日期时间字符串转换为毫秒
     */
    public static long parseToMillis(String dateTime) {
        return TextUtils.isEmpty(dateTime) ? 0 : org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(dateTime).getMillis();
    }

    /**
     * Parse a date
     *
     * @param time data time
     */
    public static String reformatDate(@NonNull String time) {
        // Expects "yyyy-MM-dd HH:mm:ss" text, e.g. "2016-11-16 08:30:00" becomes "2016/11/16".
        // This ParsePosition overload of parse does not throw ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(time, new ParsePosition(0));
        sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    /**
     * 把时间戳转换成时间
     */
    public static String formatDateTime(long timeStamp) {
        // Uses the device's default time zone, e.g. "2016-11-16 08:30".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(timeStamp));
    }

    /**
     * 格式化为月日
     */
    public static String formatMonthDay(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        return format.format(new Date(timeStamp));
    }

    /**
     * 格式化为今天、昨天或月日，并附带星期
     */
    @NonNull
    public static String formatDayLabel(long timeStamp) {
        // The weekday comes from the timestamp's own date, formatted as yyyy.MM.dd because
        // getWeekdayLabel reads fixed character positions.
        long timeAgo = System.currentTimeMillis() - timeStamp;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String timeDisplay = getWeekdayLabel(sdf.format(new Date(timeStamp)));
        String result;
        // The choice of "今天" or "昨天" goes by elapsed time, not by calendar day: under 24 hours ago
        // is "今天", and 24 to 48 hours is "昨天". Older or future stamps show "MM.dd" plus the
        // weekday, e.g. "11.16 \ WED".
        if (timeAgo >= 0 && timeAgo <= 2 * MILLIS_PER_DAY) {
            timeDisplay = timeAgo / MILLIS_PER_DAY < 1 ? "今天" + timeDisplay : "昨天" + timeDisplay;
            result = timeDisplay;
        } else {
            sdf = new SimpleDateFormat("MM.dd");
            String dateStr = sdf.format(new Date(timeStamp));
            result = dateStr + timeDisplay;
        }
        return result;
    }

    /**
     * 根据传入参数判断是星期几并显示为形如  \ MON
     */
    @NonNull
    public static String getWeekdayLabel(@NonNull String time) {
        // Reads the year from characters 0–3, the month from 5–6 and the day from 8–9; the
        // separators may be any character. "2016.11.16" gives 2016, 11, 16. Calendar months are
        // zero-based, hence month - 1.
        int year = Integer.parseInt(time.substring(0, 4));
        int month = Integer.parseInt(time.substring(5, 7));
        int day = Integer.parseInt(time.substring(8, 10));
        // The Calendar starts at the current time and only the year, month and date are replaced,
        // so the weekday reflects the given date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String weekLabel = "";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                weekLabel = " \\ SUN";
                break;
            case Calendar.MONDAY:
                weekLabel = " \\ MON";
                break;
            case Calendar.TUESDAY:
                weekLabel = " \\ TUE";
                break;
            case Calendar.WEDNESDAY:
                weekLabel = " \\ WED";
                break;
            case Calendar.THURSDAY:
                weekLabel = " \\ THU";
                break;
            case Calendar.FRIDAY:
                weekLabel = " \\ FRI";
                break;
            case Calendar.SATURDAY:
                weekLabel = " \\ SAT";
                break;
            default:
                break;
        }
        return weekLabel;
    }

    /**
     * 格式化显示为2016/11/16
     */
    public static String formatDateOrNow(String dateTime) {
        // Empty input gives today's date instead of "", unlike formatSlashDate, which uses the
        // same pattern.
        return TextUtils.isEmpty(dateTime) ? new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis())) : org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(dateTime).toString("yyyy/MM/dd");
    }

    /**
     * 格式化显示为2016年11月16日
     */
    public static String formatChineseDate(String dateTime) {
        // Same rule with Chinese year, month and day markers, e.g. "2016年11月16日".
        return TextUtils.isEmpty(dateTime) ? new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis())) : org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(dateTime).toString("yyyy年MM月dd日");
    }

    /**
     * 秒级时间戳距离当前时间的天数或小时数
     */
    public static String formatTimeSince(String daySince) {
        String reMsg = "";
        // daySince is epoch seconds as text; empty input falls back to "1小时".
        if (TextUtils.isEmpty(daySince)) {
            reMsg = "1小时";
        } else {
            SimpleDateFormat ft = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String nowText = ft.format(new Date());
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // The seconds are multiplied by 1000. A non-numeric string throws
            // NumberFormatException here, outside the try, which catches only ParseException. Both
            // instants are formatted and parsed back, which drops their milliseconds.
            String sinceText = ft.format(new Date(Long.parseLong(daySince) * 1000));
            try {
                Date since = sdf.parse(sinceText);
                Date now = sdf.parse(nowText);
                long diff = now.getTime() - since.getTime();
                // diff is split into days, hours of the remaining day, minutes and so on, but only
                // days and hours decide the final text.
                long days = diff / MILLIS_PER_DAY;
                long hours = (diff / MILLIS_PER_HOUR - days * 24);
                long minutes = ((diff / MILLIS_PER_MINUTE) - days * 24 * 60 - hours * 60);
                long second = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
                long millisecond = diff - days * MILLIS_PER_DAY
                        - hours * MILLIS_PER_HOUR - minutes * MILLIS_PER_MINUTE
                        - second * 1000;
                long hour = diff / MILLIS_PER_HOUR;
                reMsg += "" + hour;
                reMsg = hour + "小时"
                        + (diff / MILLIS_PER_MINUTE - hour * 60) + "分";
                // Days win over hours: 26 hours gives "1d", while 5.5 hours gives days 0, hours 5
                // and "5小时". Under an hour, or a since-time in the future, gives "1小时".
                if (days > 0)
                    reMsg = days + "d";
                else if (hours > 0)
                    reMsg = hours + "小时";
                else 
                    reMsg = "1小时";

            } catch (ParseException e) {
                reMsg = "1小时";
                e.printStackTrace();
            }
        }
        return reMsg;
    }


    /**
     * 将秒数转换为2016/11/16形式
     */
    public static String formatDateFromSeconds(String timeSecond) {
        // The input is epoch seconds as text; multiplying by 1000 gives the milliseconds Date
        // expects.
        return TextUtils.isEmpty(timeSecond) ? "" : new SimpleDateFormat("yyyy/MM/dd").format(new Date(Long.parseLong(timeSecond) * 1000));
    }

    /**
     * 格式化为"yyyy/MM/dd"
     */
    public static String formatSlashDate(String expired) {
        return TextUtils.isEmpty(expired) ? "" : org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(expired).toString("yyyy/MM/dd");
    }

    /**
     * 返回 yyyy MMdd 形式
     *
     * @param expired 日期字符串
     */
    public static String formatDateCompact(String expired) {
        // The pattern puts a space after the year, e.g. "2016 1116".
        return TextUtils.isEmpty(expired) ? "" : org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(expired).toString("yyyy MMdd");
    }

    /**
     * 距离多少毫秒
     *
     * @param targetDate 日期字符串
     */
    public static long millisUntil(String targetDate) {
        // The result is negative once targetDate is in the past.
        return TextUtils.isEmpty(targetDate) ? 0 : org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(targetDate).getMillis() - System.currentTimeMillis();
    }

    /**
     * 毫秒格式化为 00:00:00
     *
     * @param duration 毫秒
     */
    public static String formatClock(long duration) {
        // Each unit subtracts what the larger units took. For 3,725,000 ms: hour 1, minute 62 − 60
        // = 2, second 3725 − 3600 − 120 = 5, giving "01:02:05". Hours have no cap, so 100 hours
        // prints "100".
        long hour = duration / MILLIS_PER_HOUR;
        long minute = duration / MILLIS_PER_MINUTE - hour * 60;
        long second = duration / 1000 - hour * 60 * 60 - minute * 60;
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        String secondStr = second < 10 ? "0" + second : "" + second;
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * 判断是否未来
     *
     * @param targetDate 日期字符串
     */
    public static boolean isInFuture(String targetDate) {
        return !TextUtils.isEmpty(targetDate) && org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(targetDate).getMillis() > System.currentTimeMillis();
    }

    /**
     * 判断相差多少天
     *
     * @param targetDate 日期字符串
     */
    public static int daysUntil(String targetDate) {
        // Integer division truncates toward zero: 36 hours ahead gives 1, 36 hours past gives -1,
        // and anything under a day either way gives 0.
        return TextUtils.isEmpty(targetDate) ? 0 : (int) ((org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(targetDate).getMillis() - System.currentTimeMillis()) / MILLIS_PER_DAY);
    }

    /**
     * 检测targetDate是否在30天内临近过期
     *
     * @param targetDate 日期字符串
     */
    public static boolean isExpiringSoon(String targetDate) {
        if (!TextUtils.isEmpty(targetDate)) {
            long delta = org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(targetDate).getMillis() - System.currentTimeMillis();
            // Both bounds are strict, so a past date, or one 30 or more days away, does not count
            // as expiring soon.
            if (delta > 0 && delta < TimeUnit.DAYS.toMillis(30)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将时间转换为秒
     */
    public static long parseDuration(String duration) {
        int hour;
        int minute;
        int second;
        // Accepts "H:M:S", "M:S" or plain seconds. "1:02:03" gives 3 + 120 + 3600 = 3723, "02:03"
        // gives 123 and "45" gives 45. Other shapes, such as four parts or non-numeric text, reach
        // Integer.valueOf with invalid input and throw NumberFormatException.
        String durations[] = duration.split(":");
        if (durations.length == 3) {
            hour = Integer.valueOf(durations[0]); //小时
            minute = Integer.valueOf(durations[1]); //分钟
            second = Integer.valueOf(durations[2]); //秒
        } else if (durations.length == 2) {
            hour = 0;
            minute = Integer.valueOf(durations[0]); //分钟
            second = Integer.valueOf(durations[1]); //秒
        } else {
            hour = 0;
            minute = 0;
            second = Integer.valueOf(duration);
        }
        return second + minute * 60 + hour * 3600;
    }

    /**
     * 按 GMT 时区格式化为 HH:mm:ss
     */
    public static String formatGmtTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // With the zone fixed to GMT, the value formats as an elapsed clock with no local offset:
        // 3,725,000 ms gives "01:02:05". Values of 24 hours or more wrap, since only HH:mm:ss is
        // shown.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time);
    }
}
