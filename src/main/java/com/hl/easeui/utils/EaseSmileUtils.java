/*
 * Replaces each smiley code in a text with its emoji, going code by code in table order.
 */
package com.hl.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * Turns the smiley codes of chat texts into emoji.
 */
public class EaseSmileUtils {
    private static final String[][] SMILEYS = {{"[:)]", "\uD83D\uDE0A"}, {"[:D]", "\uD83D\uDE03"}, {"[:(]", "\uD83D\uDE1E"},
            {"[;)]", "\uD83D\uDE09"}, {"[:P]", "\uD83D\uDE1B"}, {"[(H)]", "\u2764"}};

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text gives an empty result.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        for (String[] smiley : SMILEYS) {
            // The string is read anew after each replace because offsets shift, and the next
            // search starts at the replaced spot; so "[:)][:)]" becomes two emoji.
            for (int i = builder.toString().indexOf(smiley[0]); i >= 0; i = builder.toString().indexOf(smiley[0], i)) {
                builder.replace(i, i + smiley[0].length(), smiley[1]);
            }
        }
        return builder;
    }
}
