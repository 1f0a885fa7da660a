/*
 * A single lookup of the ANDROID_ID secure setting through the context's content resolver, with no
 * caching.
 */
package com.telsaria.babylearningpy.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
    /**
     * The device's ANDROID_ID.
     */
    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
