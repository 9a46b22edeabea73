/*
 * Date helpers that use the device's default locale and time zone: formatting with a pattern, a
 * relative age for a timestamp, and full years of age from a birth time.
 */
package com.pelridor.xchat_framework.util.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AgeUtil {

    public static String formatDate(long millis, String pattern) {
        // A new formatter per call, so concurrent callers never share one SimpleDateFormat.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** How long ago millis was: "刚刚", "n分钟前", "n小时前", then the date. */
    public static String formatTime(long millis) {
        long passed = System.currentTimeMillis() - millis;
        // A future timestamp gives a negative difference and so also shows as 刚刚.
        if (passed < 60_000L) return "刚刚";
        // Integer division truncates: 119 seconds gives 1分钟前, and 3599 seconds gives 59分钟前.
        if (passed < 3_600_000L) return passed / 60_000L + "分钟前";
        if (passed < 86_400_000L) return passed / 3_600_000L + "小时前";
        return formatDate(millis, "yyyy-MM-dd");
    }

    /** Full years from the birth time (epoch milliseconds) to today. */
    public static int getAge(long birth) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Compares the day of the year. For example, born 10 June 2000 and today 9 June 2024 gives
        // 24, then 23.
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) age--;
        // A birth time in the future would give a negative age, so the result is clamped to 0.
        return Math.max(age, 0);
    }
}
