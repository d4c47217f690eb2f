package com.hyphenate.util;

import java.util.ArrayList;

// Stand-in for the Hyphenate chat SDK (no network): one token per character, its Latin spelling as target
// (through the platform's ICU transliterator when there is one, else the character itself).
public class HanziToPinyin {
    public static class Token {
        public String source;
        public String target;
    }

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();
    private android.icu.text.Transliterator transliterator;
    private boolean tried;

    public static HanziToPinyin getInstance() { return INSTANCE; }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) return tokens;
        for (int i = 0; i < input.length(); i++) {
            Token t = new Token();
            t.source = input.substring(i, i + 1);
            t.target = latin(t.source);
            tokens.add(t);
        }
        return tokens;
    }

    private synchronized String latin(String s) {
        try {
            if (!tried) {
                tried = true;
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            if (transliterator != null) return transliterator.transliterate(s);
        } catch (Throwable e) {
            transliterator = null;
        }
        return s;
    }
}
