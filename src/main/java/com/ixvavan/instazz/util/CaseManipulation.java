package com.ixvavan.instazz.util;

import java.util.Locale;

/**
 * Case changes for the text tools: all capitals, all small letters, or each word starting with
 * a capital and going on in small letters ("hello wORLD" becomes "Hello World").
 */
public class CaseManipulation {

    public static String toUpperCase(String text) {
        return text.toUpperCase(Locale.getDefault());
    }

    public static String toLowerCase(String text) {
        return text.toLowerCase(Locale.getDefault());
    }

    /**
     * Spaces, tabs and line breaks are kept as they are.
     */
    public static String toCamelCase(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                wordStart = true;
                builder.append(c);
            } else {
                builder.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
                wordStart = false;
            }
        }
        return builder.toString();
    }
}
