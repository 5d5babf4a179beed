// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return formatDateTime(millis);
    }

    /**
     * The time from start to end, as formatDuration.
     */
    public static String formatElapsed(long startMillis, long endMillis) {
        return formatDuration(endMillis - startMillis);
    }

    /**
     * A length of time as "1小时05分09秒", or "05分09秒" under an hour.
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d小时%02d分%02d秒", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d分%02d秒", seconds / 60, seconds % 60);
    }
}
