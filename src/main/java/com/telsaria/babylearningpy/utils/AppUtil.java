/*
 * Reads the app's own package info through the package manager and returns its version code as a
 * long via PackageInfoCompat. Only NameNotFoundException is caught and logged.
 */
package com.telsaria.babylearningpy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

public class AppUtil {
    /**
     * The manifest's versionCode, or 0 when the package can't be read.
     */
    public static long getAppVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("version code: " + e.getMessage());
            return 0;
        }
    }
}
