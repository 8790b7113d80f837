/*
 * Formats epoch milliseconds as date text using shared SimpleDateFormat instances. Also formats a
 * duration in milliseconds as hours, minutes and seconds.
 */
package com.evnetix.gywo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtils {
    /**
     * Both formatters are shared static instances and use the default time zone.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT_H_m = new SimpleDateFormat("HH:mm");

    /**
     * 毫秒时间戳 -> yyyy-MM-dd HH:mm:ss
     */
    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * 毫秒时长 -> HH:mm:ss (hours are not wrapped at 24)
     */
    public static String formatDuring(long mss) {
        // Example: 3,725,000 ms gives 1 hour with 125,000 ms left, which is 2 minutes, plus 5
        // seconds, so the result is "01:02:05".
        long hours = mss / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
