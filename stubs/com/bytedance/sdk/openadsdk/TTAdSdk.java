// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: plain
// placeholder ads, with only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    /** The app id of the last init, or null before it. */
    public static String getAppId() {
        return appId;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
