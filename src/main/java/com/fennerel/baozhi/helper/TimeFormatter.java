/*
 * Formats times for display: calendar dates by pattern, durations in Chinese hours and minutes,
 * clock-style elapsed times, and relative "time ago" labels that fall back to a date.
 */
package com.fennerel.baozhi.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    public static String formatDate(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static String formatDuration(long second) {
        int iSecond = (int) second;
        // Seconds are dropped: 3725 gives "1小时2分钟", 3600 gives "1小时", and 45 gives "小于1分钟" (under
        // a minute).
        int minute = (iSecond / 60) % 60;
        int hour = iSecond / 3600;

        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            builder.append(hour).append("小时");
        }
        if (minute > 0) {
            builder.append(minute).append("分钟");
        }
        if (hour == 0 && minute == 0) {
            builder.append("小于1分钟");
        }
        return builder.toString();
    }

    public static String formatClock(long second) {
        int iSecond = (int) second;
        int s = iSecond % 60;
        int m = (iSecond / 60) % 60;
        int h = iSecond / 3600;

        // Hours appear only when nonzero: 3725 gives "01:02:05" and 125 gives "02:05".
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        } else {
            return String.format("%02d:%02d", m, s);
        }
    }

    public static String formatTimeAgo(long time) {
        long second = (new Date().getTime() - time) / 1000;
        if (second < 60) {
            return "刚刚";
        }
        long minute = second / 60;
        if (minute < 60) {
            return minute + "分钟前";
        }
        long hour = minute / 60;
        if (hour < 24) {
            return hour + "小时前";
        }
        // Counts elapsed hours, not calendar days: 24 to 47 hours ago reads as yesterday, and
        // older times show the date. Future times fall under 60 seconds and read "just now".
        if (hour / 24 == 1) {
            return "昨天";
        }
        return formatDate(time, "yyyy-MM-dd");
    }
}
