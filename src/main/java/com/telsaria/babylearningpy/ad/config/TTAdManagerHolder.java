package com.telsaria.babylearningpy.ad.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telsaria.babylearningpy.R;

/**
 * Initialises the ad SDK with the app's id.
 */
public class TTAdManagerHolder {

    public static void init(Context context) {
        TTAdSdk.init(context, context.getString(R.string.gm_app_id));
    }
}
