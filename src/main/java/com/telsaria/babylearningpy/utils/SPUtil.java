/*
 * Stores and reads single values in the private preferences file "share_data". The typed
 * SharedPreferences call is chosen from the runtime class of the value on write, and of the
 * default on read. A key must therefore be read with a default of the type it was written with, or
 * the platform's typed getter throws.
 */
package com.telsaria.babylearningpy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences; a value is read back typed like the default given for it.
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Every other type, null included, is stored as its String.valueOf text, so a null
            // value is saved as "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply() writes to disk in the background, but the new value is visible to get at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Every other default is cast to String, so a default of another type, such as a Float,
        // makes this throw, while a null default returns null for a missing key.
        return sp.getString(key, (String) defaultValue);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
