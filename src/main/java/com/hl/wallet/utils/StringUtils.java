/*
 * Formats numbers as text and parses text back; anything that fails to parse gives 0.
 */
package com.hl.wallet.utils;

import android.widget.TextView;

import java.util.Locale;

/** Numbers to text (money with 2 decimals) and back; text that is no number gives 0. */
public class StringUtils {

    public static String toString(double value) {
        // Locale.US keeps the decimal point a dot on every device; 3.456 gives "3.46".
        return String.format(Locale.US, "%.2f", value);
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }

    public static double toDouble(CharSequence text) {
        // Null text, blank text and text that is no number all land in the catch and give 0;
        // surrounding spaces are trimmed first.
        try {
            return Double.parseDouble(text.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(TextView view) {
        return toDouble(view.getText());
    }

    public static int toInt(String text) {
        try {
            // Only whole numbers parse: "12.5" or a null string gives 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
