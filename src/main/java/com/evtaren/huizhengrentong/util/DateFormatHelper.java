/*
 * Converts between epoch milliseconds and date text with SimpleDateFormat. The shorter overloads
 * build a new format on each call, default to yyyy年MM月dd日, and use the default time zone and
 * locale.
 */
package com.evtaren.huizhengrentong.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateFormatHelper {

    /**
     * 格式化为 yyyy年MM月dd日
     */
    public static String formatTime(long time) {
        return formatTime(time, "yyyy年MM月dd日");
    }

    public static String formatTime(long time, String pattern) {
        return formatTimeWith(time, new SimpleDateFormat(pattern));
    }

    public static String formatTimeWith(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    public static long parseTime(String time, SimpleDateFormat format) throws ParseException {
        // Throws ParseException when no date can be read from the start of the text; any trailing
        // text is ignored.
        return format.parse(time).getTime();
    }
}
