package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Stand-in for the Hyphenate chat SDK (no network): time labels for lists.
public class DateUtils {
    /** "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm"; "" for no date. */
    public static String getTimestampString(Date date) {
        if (date == null) return "";
        Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
        c.setTime(date);
        boolean sameYear = c.get(Calendar.YEAR) == now.get(Calendar.YEAR);
        String pattern = !sameYear ? "yyyy-MM-dd HH:mm"
                : c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
