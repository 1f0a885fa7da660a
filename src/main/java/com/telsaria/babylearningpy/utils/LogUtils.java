/*
 * Thin wrappers over android.util.Log at warn, error and debug level, all under TAG, which AdTest
 * uses to filter logs.
 */
package com.telsaria.babylearningpy.utils;

import android.util.Log;

/**
 * App log under one tag.
 */
public class LogUtils {
    public static final String TAG = "babylearningpy";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
