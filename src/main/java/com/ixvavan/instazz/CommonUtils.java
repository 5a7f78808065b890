package com.ixvavan.instazz;

/**
 * The edition name sent to the backend and the text length measure of the text dialogs.
 */
public class CommonUtils {

    /**
     * The free edition, the "normal" flavour.
     */
    public static final String LITE = "normal";

    /**
     * The number of characters, counting a character outside the basic plane once.
     */
    public static long calculateLength(CharSequence text) {
        if (text == null) return 0;
        return Character.codePointCount(text, 0, text.length());
    }
}
