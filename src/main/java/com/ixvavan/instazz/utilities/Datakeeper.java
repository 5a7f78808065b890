/*
 * Stores and reads one string per key in a private preferences file the caller names; apply()
 * updates the in-memory copy at once and writes to disk later, so a read right after already sees
 * the value.
 */
package com.ixvavan.instazz.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps small strings (the picker's chosen folder) in a named preferences file.
 */
public class Datakeeper {

    public static void putStringInPreferences(Context context, String value, String key, String file) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getStringFromPreferences(Context context, String defaultValue, String key, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
