package com.hl.wallet.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Parses a server time "yyyy-MM-dd HH:mm:ss" (or a bare "yyyy-MM-dd"); null if it is neither. */
    public static Date strToDate(String str) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(str);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
