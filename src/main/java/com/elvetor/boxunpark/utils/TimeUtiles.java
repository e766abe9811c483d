package com.elvetor.boxunpark.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between epoch milliseconds (given as text) and the "yyyy-MM-dd HH:mm:ss" times the
 * server uses. The fixed-width texts compare in time order.
 */
public class TimeUtiles {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds to "yyyy-MM-dd".
     */
    public static String getDate(String millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * Milliseconds to "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateTime(String millis) {
        return format(DATE_TIME, millis);
    }

    /**
     * Milliseconds to "HH:mm".
     */
    public static String getHHmm(String millis) {
        return format("HH:mm", millis);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 for empty or unreadable text.
     */
    public static long getTimesTamp(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String format(String pattern, String millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }
}
