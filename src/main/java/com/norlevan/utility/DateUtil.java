package com.norlevan.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The dates UserPreference stores, and whole hours between two of them.
 */
public class DateUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }

    /**
     * Hours from other to current; 0 when either date can't be read.
     */
    public static long differenceBetween(String current, String other) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
            return (format.parse(current).getTime() - format.parse(other).getTime()) / (60 * 60 * 1000);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
