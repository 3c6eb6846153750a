/*
 * Static date helpers that use the device's default clock and time zone.
 */
package com.torteren.secondmoveliveproject.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the app shows and sends them: "yyyy-MM-dd".
 */
public final class DateUtil {
    private DateUtil() {
    }

    public static String getToday() {
        // A new formatter on each call, because SimpleDateFormat keeps mutable state; Locale.CHINA
        // fixes the digit style.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** "2024-05-09" gives [2024, 5, 9]. */
    public static List<Integer> getDateForString(String date) {
        List<Integer> parts = new ArrayList<>();
        for (String part : date.split("-")) {
            // A non-numeric part throws NumberFormatException; leading zeros are dropped, so "05"
            // gives 5.
            parts.add(Integer.parseInt(part));
        }
        return parts;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
