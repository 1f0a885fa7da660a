// Stand-in for the Umeng analytics SDK, which no registry serves: it sends nothing and only
// remembers the context that pre-initialised it and the one that initialised it.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static Context preInitContext;
    public static Context initContext;

    public static void preInit(Context context, String appkey, String channel) {
        preInitContext = context;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        initContext = context;
    }
}
